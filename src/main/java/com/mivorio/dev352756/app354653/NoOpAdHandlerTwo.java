/*
 * Subclass of AdHandlerBase whose overrides all return constants: priority 0, never ready and
 * never displayable.
 */
package com.mivorio.dev352756.app354653;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Ad handler that never loads or displays anything.
 */
public final class NoOpAdHandlerTwo extends AdHandlerBase {

	@Override
	protected int getPriority() {
		return 0;
	}

	@Override
	protected boolean isReady() {
		return false;
	}

	@Override
	protected boolean canDisplay(Activity activity, View adView) {
		return false;
	}

	@Override
	public boolean loadInto(Activity activity, ViewGroup adContainer, int adPosition) {
		// The activity, container and position are ignored, and false comes back for any
		// arguments.
		return false;
	}

}
