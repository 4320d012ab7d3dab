package com.mivorio.dev352756.app354653;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the screen that another screen opens.
 */
public final class ActivityLauncher {
	private ActivityLauncher() {
	}

	/**
	 * Screen launches in MainActivity and MivorioActivity go through this one method.
	 */
	public static void startActivity(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}
}
