package com.mivorio.dev352756.app354653;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * One ad network's banner: AdHelper asks the handlers in priority order.
 */
public abstract class AdHandlerBase {

	/**
	 * Higher values are asked first; AdHelper sorts by this once, when its class loads.
	 */
	protected abstract int getPriority();

	protected abstract boolean isReady();

	protected abstract boolean canDisplay(Activity activity, View adView);

	/**
	 * Puts the network's banner into adContainer; false when nothing was placed there.
	 */
	public abstract boolean loadInto(Activity activity, ViewGroup adContainer, int adPosition);
}
