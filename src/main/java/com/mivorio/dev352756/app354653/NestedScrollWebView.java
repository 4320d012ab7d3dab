/*
 * Makes a WebView take part in nested scrolling as a child, so a parent can take part of each
 * vertical drag before and after the WebView scrolls. onTouchEvent starts a touch-type nested
 * scroll on down. It splits each move between the parent's pre-scroll, the WebView's own scroll
 * and a post-scroll report, and it stops on up, cancel or a pointer change. Every
 * NestedScrollingChild method delegates to one NestedScrollingChildHelper.
 */
package com.mivorio.dev352756.app354653;

import android.content.Context;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

public class NestedScrollWebView extends WebView implements NestedScrollingChild {

    public static final String TAG =  NestedScrollWebView.class.getSimpleName();

    private NestedScrollingChildHelper childHelper;
    /**
     * Y of the previous event in view coordinates, corrected for how far the view has moved in its
     * window since then.
     */
    private int lastTouchY;
    /**
     * Total vertical shift of the view in its window during the current gesture. It is reset on
     * down and added to the event copy so the WebView sees steady coordinates.
     */
    private int nestedOffsetY;

    /**
     * Reused output arrays for the helper; index 1 holds the y value.
     */
    private final int[] scrollOffset = new int[2];
    private final int[] scrollConsumed = new int[2];

    public NestedScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initChildHelper();
    }

    public NestedScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initChildHelper();
    }

    private void initChildHelper () {
        this.childHelper = new NestedScrollingChildHelper(this);
        // The helper must be assigned first because this setter delegates to it.
        this.setNestedScrollingEnabled(true);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        // The touch scroll type, matching the type used in startNestedScroll and stopNestedScroll.
        return childHelper.hasNestedScrollingParent(ViewCompat.TYPE_TOUCH);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return childHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean eventAddedToVelocityTracker = false;

        // Offsets are applied to this copy so the caller's event stays unchanged; the copy is
        // recycled before returning.
        final MotionEvent vtev = MotionEvent.obtain(event);

        final int action = event.getActionMasked();

        if (action == MotionEvent.ACTION_DOWN) {
            nestedOffsetY = 0;
        }

        final int y = (int) event.getY();
        vtev.offsetLocation(0, nestedOffsetY);

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                lastTouchY = y;

                // Begin a nested scroll
                startNestedScroll(View.SCROLL_AXIS_VERTICAL);
                eventAddedToVelocityTracker = super.onTouchEvent(event);
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                // Positive when the finger moves up: going from lastTouchY 500 to y 480 gives 20.
                int deltaY = lastTouchY - y;

                // Nested Pre Scroll
                if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffset)) {
                    // The parent's share is removed: if it consumed 8 of 20, the WebView works
                    // with 12.
                    deltaY -= scrollConsumed[1];
                    vtev.offsetLocation(0, scrollOffset[1]);
                    nestedOffsetY += scrollOffset[1];
                }

                // Work out how much of the delta the WebView itself can take
                final int oldY = getScrollY();
                // Subtracting the window shift keeps the next delta measured against where the
                // view now sits.
                lastTouchY = y - scrollOffset[1];
                // Only the top edge bounds this: at oldY 5 and deltaY -12, newScrollY is 0 and
                // dyConsumed is -5, so a dyUnconsumed of -7 is offered to the parent.
                final int newScrollY = Math.max(0, oldY + deltaY);
                final int dyConsumed = newScrollY - oldY;
                final int dyUnconsumed = deltaY - dyConsumed;

                // Nested Scroll
                if (dispatchNestedScroll(0, dyConsumed, 0, dyUnconsumed, scrollOffset)) {
                    // If the parent scrolled, the view moved in its window, so the last y, the
                    // copy and the running offset all shift by the same amount.
                    lastTouchY -= scrollOffset[1];
                    vtev.offsetLocation(0, scrollOffset[1]);
                    nestedOffsetY += scrollOffset[1];
                }

                // The shifted copy goes to the WebView.
                eventAddedToVelocityTracker = super.onTouchEvent(vtev);
                break;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            // A second finger going down or up also ends the nested scroll.
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // Finish nested scroll
                stopNestedScroll();
                eventAddedToVelocityTracker = super.onTouchEvent(vtev);
                break;

        }
        vtev.recycle();

        return eventAddedToVelocityTracker;

    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        childHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return childHelper.startNestedScroll(axes, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void stopNestedScroll() {
        childHelper.stopNestedScroll(ViewCompat.TYPE_TOUCH);
    }
}
