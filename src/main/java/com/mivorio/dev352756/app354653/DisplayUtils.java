package com.mivorio.dev352756.app354653;

import android.content.Context;

/**
 * The grid settings from res/values/settings.xml.
 */
public final class DisplayUtils {
	private DisplayUtils() {
	}

	/**
	 * Whether grids add columns as they grow wider.
	 */
	public static boolean isAdaptiveColumns(Context context) {
		return context.getResources().getBoolean(R.bool.adaptive_columns);
	}

	/**
	 * The width, in pixels, at which a grid has exactly its given number of columns.
	 */
	public static int getReferenceWidth(Context context) {
		// An integer resource that is read as pixels, not dp.
		return context.getResources().getInteger(R.integer.reference_width);
	}
}
