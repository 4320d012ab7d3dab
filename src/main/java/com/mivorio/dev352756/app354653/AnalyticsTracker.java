/*
 * Static helpers that each call a.a() first and stop there when it returns false. Otherwise they
 * build a map holding the package_name key and pass an event name with that map to a.a, or call
 * a.b.
 */
package com.mivorio.dev352756.app354653;

import com.flurry.android.a;

import java.util.HashMap;
import java.util.Map;

public final class AnalyticsTracker {
	public static void trackPageView(String activityType) {
		if (a.a()) {
			Map<String, String> eventParams = new HashMap<String, String>();
			eventParams.put("package_name", "com.mivorio.dev352756.app354653");

			// A null or empty type is left out of the map rather than sent as a value.
			if (activityType != null && !activityType.equals("")) {
				eventParams.put("activity_type", activityType);
			}

			a.a("page_view", eventParams);
		}
	}

	public static boolean isEnabled() {
		return a.a();
	}

	public static void startSession() {
		if (a.a()) {
			a.b();
		}
	}

	public static void trackBannerAd() {
		if (a.a()) {
			Map<String, String> eventParams = new HashMap<String, String>();
			eventParams.put("package_name", "com.mivorio.dev352756.app354653");
			a.a("banner_ad", eventParams);
		}
	}
}
