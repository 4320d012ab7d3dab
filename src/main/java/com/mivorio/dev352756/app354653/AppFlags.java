package com.mivorio.dev352756.app354653;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;

/**
 * The build's settings from res/values/settings.xml: whether wallpaper actions are off, and which
 * app store the app is built for.
 */
public final class AppFlags {
	private AppFlags() {
	}

	public static boolean isWallpaperDisabled() {
		return resources().getBoolean(R.bool.wallpaper_disabled);
	}

	public static boolean isAmazonMarket() {
		return "amazon".equals(resources().getString(R.string.app_market));
	}

	public static boolean isSamsungMarket() {
		return "samsung".equals(resources().getString(R.string.app_market));
	}

	/**
	 * The store's own link scheme; openMarket takes it with a web address to fall back to.
	 */
	public static String getSamsungAppsUri(String packageName) {
		return "samsungapps://ProductDetail/" + packageName;
	}

	/**
	 * Opens the store's link, or the web address when no installed app takes the link.
	 */
	public static void openMarket(Context context, String storeUri, String webUrl) {
		// Falls back to the web address only when no app takes the store link; if nothing takes
		// that either, the second call throws.
		try {
			context.startActivity(viewIntent(storeUri));
		} catch (ActivityNotFoundException e) {
			context.startActivity(viewIntent(webUrl));
		}
	}

	private static Intent viewIntent(String uri) {
		// NEW_TASK lets a context that is no activity, such as the application, start the screen.
		return new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	}

	private static Resources resources() {
		return MivorioApplication.getAppResources();
	}
}
