/*
 * Checks four things: screens hide the ad strip when no banner loads, and analytics events reach
 * the log in launch order. An interstitial runs its action exactly once, at the moment its
 * ActionTiming state names. The randomized event count stays within 2 to 4 and is saved.
 */
package com.mivorio.dev352756.app354653;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsAndAnalyticsTest {

	/**
	 * The tracker's events are read back from the lines Robolectric captured under the Analytics
	 * tag, oldest first.
	 */
	private static List<String> analytics() {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
			messages.add(item.msg);
		}
		return messages;
	}

	@Test
	public void screensHideTheEmptyAdStripAndReportPageViewsAfterTheAppLaunch() {
		Gallery126734 index = Robolectric.setupActivity(Gallery126734.class);
		assertEquals(View.GONE, index.findViewById(R.id.contentAdLayout).getVisibility());
		Gallery126734_Content viewer = Robolectric.setupActivity(Gallery126734_Content.class);
		assertEquals(View.GONE, viewer.findViewById(R.id.contentAdLayout).getVisibility());

		List<String> messages = analytics();
		// Two lines come from the app start, then one page view for each screen, since
		// setupActivity runs onStart.
		assertEquals(4, messages.size());
		assertTrue(messages.get(0).startsWith("session start: com.mivorio.dev352756.app354653 5.0.13"));
		assertTrue(messages.get(1).startsWith("event app_launch "));
		assertTrue(messages.get(1).contains("package_name=com.mivorio.dev352756.app354653"));
		assertTrue(messages.get(2).startsWith("event page_view "));
		assertTrue(messages.get(2).contains("activity_type=Photo Index"));
		// The closing brace pins the value: a plain contains of activity_type=Photo would also
		// match Photo Index.
		assertTrue(messages.get(3).contains("activity_type=Photo}"));
	}

	@Test
	public void pageViewWithoutATypeSendsOnlyThePackage() {
		AnalyticsTracker.trackPageView("");
		// Index 2 follows the two app-start lines; with an empty type only package_name is sent.
		assertEquals("event page_view {package_name=com.mivorio.dev352756.app354653}", analytics().get(2));
	}

	/** An interstitial whose ad is or isn't there, run with one ActionTiming state. */
	private static final class Interstitial extends InterstitialHelperBase {
		private final int state;
		private final boolean available;

		Interstitial(int state, boolean available) {
			this.state = state;
			this.available = available;
		}

		@Override
		protected int getState() {
			return state;
		}

		@Override
		protected boolean isAdAvailable() {
			return available;
		}

		@Override
		protected boolean isAdLoaded() {
			return available;
		}

		@Override
		protected void loadAd() {
		}

		@Override
		protected boolean showAd(Activity activity) {
			return available;
		}
	}

	/** Counts the runs of the action, at showAdOrRun, then skip, then dismiss. */
	private static int[] runsAt(int state, boolean available) {
		// An array, so the anonymous Runnable can count into it.
		final int[] runs = new int[1];
		Interstitial interstitial = new Interstitial(state, available);
		assertEquals(available, interstitial.showAdOrRun(new Runnable() {
			@Override
			public void run() {
				runs[0]++;
			}
		}));
		// Counts are read after each step: for ON_SKIP_OR_DISMISS it is 0 after showing, 1 after
		// skipping, and still 1 after dismissing.
		int atShow = runs[0];
		interstitial.skipAd();
		int atSkip = runs[0];
		interstitial.dismissAd();
		return new int[] { atShow, atSkip, runs[0] };
	}

	@Test
	public void interstitialRunsItsActionOnceAtTheMomentItsTimingSays() {
		assertEquals("[1, 1, 1]", java.util.Arrays.toString(runsAt(ActionTiming.IMMEDIATE, true)));
		assertEquals("[0, 0, 1]", java.util.Arrays.toString(runsAt(ActionTiming.ON_DISMISS, true)));
		assertEquals("[0, 1, 1]", java.util.Arrays.toString(runsAt(ActionTiming.ON_SKIP_OR_DISMISS, true)));
		assertEquals("[1, 1, 1]", java.util.Arrays.toString(runsAt(ActionTiming.AFTER_SHOW, true)));
		for (int state : new int[] { ActionTiming.IMMEDIATE, ActionTiming.ON_DISMISS, ActionTiming.ON_SKIP_OR_DISMISS, ActionTiming.AFTER_SHOW }) {
			// With no ad, showAdOrRun returns false and every timing runs the action at once.
			assertEquals("[1, 1, 1]", java.util.Arrays.toString(runsAt(state, false)));
		}
	}

	@Test
	public void interstitialEventCountIsTwoToFourAndSaved() {
		Context context = RuntimeEnvironment.getApplication();
		// Twenty draws, since one random value proves little; a missing save would read the
		// default 0 and fail.
		for (int i = 0; i < 20; i++) {
			int count = InterstitialHelperBase.randomizeEventCount(context);
			assertTrue(count >= 2 && count <= 4);
			assertEquals(count, context.getSharedPreferences("com.mivorio.dev352756.app354653.interstitial", Context.MODE_PRIVATE)
					.getInt("interstitialAdEventCount", 0));
		}
	}
}
