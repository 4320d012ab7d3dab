/*
 * Runnable that starts a stored animation on a weakly held view, so a queued task does not keep
 * the view alive. It does nothing if the view was collected, the animation is null, or the view is
 * GONE.
 */
package com.mivorio.dev352756.app354653;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class StartAnimationTask implements Runnable {
	private final WeakReference<View> viewRef;
	private final Animation animation;

	public StartAnimationTask(View view, Animation animation) {
		viewRef = new WeakReference<View>(view);
		this.animation = animation;
	}

	@Override
	public void run() {
		View view = viewRef.get();
		if (view != null && animation != null) {
			if (view.getVisibility() != View.GONE) {
				view.startAnimation(animation);
			}
		}
	}
}
