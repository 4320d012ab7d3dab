package com.mivorio.dev352756.app354653;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Fills a screen's ad strip from the first handler, highest priority first, that is ready and
 * loads its banner; when none does, the strip is hidden.
 */
public final class AdHelper {
	private static final List<AdHandlerBase> handlers = new ArrayList<AdHandlerBase>(Arrays.asList(
			new NoOpAdHandlerOne(), new NoOpAdHandlerTwo(), new NoOpAdHandlerThree(), new NoOpAdHandlerFour()));
	private static AdHandlerBase shownHandler;

	static {
		// Sorted once, when the class loads, highest priority first; Collections.sort is stable,
		// so ties keep the list's order.
		Collections.sort(handlers, new Comparator<AdHandlerBase>() {
			@Override
			public int compare(AdHandlerBase first, AdHandlerBase second) {
				return second.getPriority() - first.getPriority();
			}
		});
	}

	private AdHelper() {
	}

	public static void setupAds(Activity activity, LinearLayout adLayout) {
		setupAds(activity, adLayout, AdSettings.Placement.CONTENT);
	}

	public static void setupAds(Activity activity, LinearLayout adLayout, AdSettings.Placement placement) {
		for (AdHandlerBase handler : handlers) {
			// A handler that is not ready is never asked to load; the first one that loads wins,
			// and the rest are not asked.
			if (handler.isReady() && handler.loadInto(activity, adLayout, placement.ordinal())) {
				shownHandler = handler;
				adLayout.setVisibility(View.VISIBLE);
				AnalyticsTracker.trackBannerAd();
				return;
			}
		}
		// No handler placed a banner, so the empty strip takes no room.
		adLayout.setVisibility(View.GONE);
	}

	/**
	 * Drops the handler of the ad being shown.
	 */
	public static void clear() {
		shownHandler = null;
	}
}
