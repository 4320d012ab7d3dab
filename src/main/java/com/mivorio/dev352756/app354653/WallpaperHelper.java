package com.mivorio.dev352756.app354653;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Asks the device which ways of setting a wallpaper it offers, and opens its wallpaper chooser.
 */
public final class WallpaperHelper {
	private WallpaperHelper() {
	}

	/**
	 * Whether an installed app takes a photo through "Set as".
	 */
	public static boolean isSetAsAvailable() {
		Intent setAs = new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*");
		// Flags of 0 list every matching activity, not only those in the default category.
		return !packageManager().queryIntentActivities(setAs, 0).isEmpty();
	}

	/**
	 * Whether an installed app picks wallpapers.
	 */
	public static boolean hasWallpaperChooser() {
		return !packageManager().queryIntentActivities(new Intent(Intent.ACTION_SET_WALLPAPER), 0).isEmpty();
	}

	public static void showWallpaperChooser(Activity activity) {
		// Titled with the context menu's wallpaper label, so both read the same.
		activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
				activity.getString(R.string.photo_context_menu_wallpaper)));
	}

	private static PackageManager packageManager() {
		// The application context, so these checks need no activity.
		return MivorioApplication.getAppContext().getPackageManager();
	}
}
