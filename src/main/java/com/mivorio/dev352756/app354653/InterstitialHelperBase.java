/*
 * Base for interstitial ad helpers that tie a caller's follow-up action to an ad's lifecycle.
 * showAdOrRun stores the action, and getState's ActionTiming value decides when it runs: at once,
 * after showing, on skip or on dismiss. Subclasses report availability and call skipAd or
 * dismissAd. Each stored action is cleared after it runs. Static helpers keep a randomized event
 * count in shared preferences, and a static receiver records a paused audio item.
 */
package com.mivorio.dev352756.app354653;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Random;

public abstract class InterstitialHelperBase {
	boolean adsEnabled = true;

	static Context appContext;
	static AudioServiceReceiver audioReceiver;
	static boolean audioWasPaused;
	static AudioItem pausedAudioItem;

	/**
	 * Holds the action for the current ad; it is cleared after it runs, so later skip or dismiss
	 * calls find nothing.
	 */
	private Runnable pendingAction;

	protected void onBeforeShow() {
	}

	protected abstract int getState();

	protected abstract boolean isAdAvailable();

	protected abstract boolean isAdLoaded();

	protected abstract void loadAd();

	protected abstract boolean showAd(Activity activity);

	/**
	 * Under ON_DISMISS or ON_SKIP_OR_DISMISS the stored action runs here.
	 */
	protected final void dismissAd() {
		if ((getState() == ActionTiming.ON_DISMISS) || (getState() == ActionTiming.ON_SKIP_OR_DISMISS)) {
			runPendingAction();
		}
		AdHelper.clear();
	}

	private void runPendingAction() {
		if (pendingAction != null) {
			pendingAction.run();
			pendingAction = null;
		}
	}

	/**
	 * Returns whether an ad is available. With no ad, the action runs now whatever the timing.
	 * Under IMMEDIATE it has already run, so the second call finds nothing.
	 */
	public final boolean showAdOrRun(Runnable postAction) {
		pendingAction = postAction;

		if (getState() == ActionTiming.IMMEDIATE) {
			runPendingAction();
			AdHelper.clear();
		}

		boolean adLoaded = isAdAvailable();
		if (!adLoaded || (getState() == ActionTiming.AFTER_SHOW)) {
			runPendingAction();
			AdHelper.clear();
		}

		return adLoaded;
	}

	/**
	 * Under ON_DISMISS a skip does not run the action, which stays stored; AdHelper is cleared
	 * either way.
	 */
	protected final void skipAd() {
		if (getState() == ActionTiming.ON_SKIP_OR_DISMISS) {
			runPendingAction();
		}
		AdHelper.clear();	
	}

	static void saveEventCount(Context context, int eventCount) {
		SharedPreferences settings = context.getSharedPreferences("com.mivorio.dev352756.app354653.interstitial", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		editor.putInt("interstitialAdEventCount", eventCount);
		editor.apply();
	}

	/**
	 * nextInt(3) yields 0–2, so the saved count is 2, 3 or 4.
	 */
	static int randomizeEventCount(Context context) {
		Random r = new Random();
		int result = 2 + r.nextInt(3);
		saveEventCount(context, result);
		return result;
	}

	/**
	 * It acts only on the expected action. It parses the state extra into AudioPlayback.State, and
	 * on Paused, only while audioWasPaused is set, stores the item extra and clears the flag, so
	 * later pauses keep the first item.
	 */
	public static class AudioServiceReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action;

			if (intent != null) {
				action = intent.getAction();
				if ("".equals(action)) {
					String value = intent.getStringExtra("");
					switch (AudioPlayback.State.valueOf(value)) {
					case Paused:
						if (audioWasPaused) {
							pausedAudioItem = intent.getParcelableExtra("");
							audioWasPaused = false;
						}
						break;
					default:
						break;
					}
				}
			}
		}
	}

}
