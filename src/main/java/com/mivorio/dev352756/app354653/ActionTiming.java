package com.mivorio.dev352756.app354653;

/**
 * When InterstitialHelperBase runs the action it was given: at once, when the ad is dismissed,
 * when it is skipped or dismissed, or as soon as the ad is shown.
 */
public final class ActionTiming {
	/**
	 * Whatever the timing, an interstitial with no ad runs the action at once.
	 */
	public static final int IMMEDIATE = 0;
	public static final int ON_DISMISS = 1;
	public static final int ON_SKIP_OR_DISMISS = 2;
	public static final int AFTER_SHOW = 3;

	private ActionTiming() {
	}
}
