/*
 * Grid layout manager that can raise its column count to suit the RecyclerView's actual width.
 * setSpanCount records the requested count as a base. On attach, computeSpanCount returns that
 * base, or, when adaptive columns are on, the count whose column width best matches the reference
 * width divided by the base. If the view has no width yet, a one-shot global layout listener
 * reruns the computation after layout. The view is held weakly and cleared on detach.
 */
package com.mivorio.dev352756.app354653;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {
    /**
     * Requested base count, kept apart from the count the base class is using.
     */
    protected int spanCount;
    protected WeakReference<RecyclerView> recyclerViewRef;

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        this.recyclerViewRef = new WeakReference<>(null);
    }

    /**
     * Returns the input unchanged when no view is attached, when the width is still zero, or when
     * adaptive columns are off.
     */
    protected final int computeSpanCount(int spanCount) {
        RecyclerView recyclerView = this.recyclerViewRef.get();
        if (recyclerView != null) {
            if (recyclerView.getWidth() == 0) {
                // Width not known yet; recompute once layout has happened
                recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ColumnGridLayoutManager.SpanCountUpdater(recyclerView));
            } else {
                Context ctx = recyclerView.getContext();
                if (DisplayUtils.isAdaptiveColumns(ctx)) {
                    int width = recyclerView.getWidth();
                    int i = 0;
                    int bestSpanCount = spanCount;
                    int minDiff = Integer.MAX_VALUE;
                    int lastDiff = minDiff;
                    // Example: reference width 1200 and base 3 give a desired column width of 400.
                    int desiredColumnWidth = DisplayUtils.getReferenceWidth(ctx) / spanCount;

                    // Try up to 9 extra columns, picking the count whose column width is closest to the desired one
                    while (i < 9) {
                        // Example: width 2000, base 3, desired 400 give diffs 266, 100, 0 and 67.
                        // The rise at 6 columns ends the search, so 5 is chosen.
                        int currentDiff = Math.abs(width / (i + spanCount) - desiredColumnWidth);
                        if (currentDiff < minDiff) {
                            minDiff = currentDiff;
                            bestSpanCount = i + spanCount;
                        } else if (currentDiff > lastDiff) {
                            break;
                        }

                        ++i;
                        lastDiff = currentDiff;
                    }

                    return bestSpanCount;
                }

                recyclerView.getWidth();
            }
        }

        return spanCount;
    }

    @Override
    public void onAttachedToWindow(RecyclerView recyclerView) {
        super.onAttachedToWindow(recyclerView);
        this.recyclerViewRef = new WeakReference<>(recyclerView);
        // The stored count is the base for adaptive recomputation; the result is applied through
        // the base class so that a later attach starts from the same base.
        super.setSpanCount(this.computeSpanCount(this.spanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView recyclerView, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(recyclerView, recycler);
        // With the reference cleared, computeSpanCount returns the base count until the next
        // attach.
        this.recyclerViewRef = new WeakReference<>(null);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        // Keeps the count asked for so later recomputation starts from it.
        this.spanCount = spanCount;
    }

    protected final class SpanCountUpdater implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public SpanCountUpdater(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public final void onGlobalLayout() {
            // Older API levels only offer the older removal method name.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                this.recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                this.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            // The listener removes itself first so it runs once. Calling the base setSpanCount
            // keeps the computed count from overwriting the stored base.
            ColumnGridLayoutManager.super.setSpanCount(ColumnGridLayoutManager.this.computeSpanCount(ColumnGridLayoutManager.this.spanCount));
        }
    }
}
