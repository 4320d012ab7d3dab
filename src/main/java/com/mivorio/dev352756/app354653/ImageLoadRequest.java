package com.mivorio.dev352756.app354653;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Puts a decoded asset image into its view, unless the view's tag has meanwhile stopped naming
 * that asset (the view was reused for another one).
 */
public final class ImageLoadRequest {
	/**
	 * Weak, so a pending decode does not keep a closed screen's view alive.
	 */
	private final WeakReference<ImageView> viewRef;
	private final String assetPath;

	public ImageLoadRequest(ImageView view, String assetPath) {
		this.viewRef = new WeakReference<ImageView>(view);
		this.assetPath = assetPath;
	}

	void onLoaded(BitmapDrawable drawable) {
		ImageView view = viewRef.get();
		if (view != null && assetPath.equals(view.getTag())) {
			view.setImageDrawable(drawable);
			// Tag cleared, so a later result for the same path is ignored.
			view.setTag(null);
		}
	}
}
