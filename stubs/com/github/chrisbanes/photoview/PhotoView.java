package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in (stubs/): the zoomable image view under the package name the app uses. That release of
 * the library is not served here; the release that is (1.2.4, package uk.co.senab.photoview) does
 * the zooming.
 */
public class PhotoView extends uk.co.senab.photoview.PhotoView {
	public PhotoView(Context context) {
		super(context);
	}

	/**
	 * Library also takes defStyle; this doesn't.
	 */
	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
