package com.mivorio.dev352756.app354653;

import android.content.Context;

import java.util.Arrays;

public final class CategoryResolver {
	private CategoryResolver() {
	}

	/**
	 * The screen's index in activity_000_classes, or -1 when it is not listed there.
	 */
	public static int getCategoryId(Context context) {
		String[] classNames = context.getResources().getStringArray(R.array.activity_000_classes);
		// Matched by full class name, so a subclass of a listed screen gives -1.
		return Arrays.asList(classNames).indexOf(context.getClass().getName());
	}
}
