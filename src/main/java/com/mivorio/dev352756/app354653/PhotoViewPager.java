/*
 * A ViewPager that gives access to the PhotoView on the current page and ignores
 * IllegalArgumentException thrown during touch interception.
 */
package com.mivorio.dev352756.app354653;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.chrisbanes.photoview.PhotoView;

import java.lang.ref.WeakReference;

public class PhotoViewPager extends ViewPager {

    /**
     * Held weakly so the page's view can be collected. Null means it must be looked up again.
     */
    WeakReference<PhotoView> currentImageRef = null;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView getCurrentImageView() {
        // The viewers clear the reference when a page is selected, so it is filled again from the
        // page now shown.
        if (currentImageRef == null) {
            // Asks the adapter for the item at the current position and casts it, so every adapter
            // item must be a PhotoViewerFragment.
            PhotoView image = ((PhotoViewerFragment)getAdapter().instantiateItem(this, getCurrentItem())).photoView;
            if (image != null) {
                currentImageRef = new WeakReference<>(image);
            }
        }

        // Null when the fragment has no view yet or the reference was cleared.
        return currentImageRef != null ? currentImageRef.get() : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
