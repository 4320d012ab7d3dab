/*
 * Sizes an image view so it keeps its drawable's proportions. The constructor reads the fit flags,
 * an optional ancestor id and two ratios from XML once. onMeasure subtracts padding from the
 * offered size and may cap that content size at a fraction of the named ancestor's size. It then
 * derives the missing dimension, or both, from the drawable's intrinsic size and hands exact specs
 * to ImageView. With no drawable, no fit flag or no usable intrinsic size, the offered specs pass
 * through unchanged.
 */
package com.mivorio.dev352756.app354653;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {
    private final boolean fitByWidth;
    private final boolean fitByHeight;
    private final int relativeToId;
    private final double widthRatio;
    private final double heightRatio;

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyleAttr, 0);
        // The fit attribute is read as bit flags: bit 1 fits by width and bit 2 by height, so a
        // value of 3 sets both.
        this.fitByWidth = (array.getInt(R.styleable.AspectRatioImageView_fit, 0) & 1) == 1;
        this.fitByHeight = (array.getInt(R.styleable.AspectRatioImageView_fit, 0) & 2) == 2;
        // -1 means no ancestor is named, and onMeasure then skips the ancestor cap.
        this.relativeToId = array.getResourceId(R.styleable.AspectRatioImageView_relativeTo, -1);
        this.widthRatio = array.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1f);
        this.heightRatio = array.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1f);
        array.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int w = getPaddingLeft() + getPaddingRight();
        int h = getPaddingTop() + getPaddingBottom();
        double definedSizeW = MeasureSpec.getSize(widthMeasureSpec) - w;
        double definedSizeH = MeasureSpec.getSize(heightMeasureSpec) - h;
        // The cap runs only when an id is given and at least one ratio differs from 1.
        if (this.relativeToId != -1 && !(this.widthRatio == 1.0D && this.heightRatio == 1.0D)) {
            for (View parent = (View) this.getParent(); parent != null; parent = (View) parent.getParent()) {
                if (parent.getId() == this.relativeToId) {
                    ViewGroup.LayoutParams params = parent.getLayoutParams();
                    if (params != null) {
                        double maxW;
                        // A positive layout width is a fixed pixel size. match_parent and
                        // wrap_content are negative constants, so they fall back to the ancestor's
                        // measured width. Example: measured width 1000, widthRatio 0.5 and padding
                        // 20 give maxW 480.
                        if (params.width > 0) {
                            maxW = params.width * this.widthRatio - w;
                        } else {
                            maxW = parent.getMeasuredWidth() * this.widthRatio - w;
                        }

                        double maxH;
                        if (params.height > 0) {
                            maxH = params.height * this.heightRatio - h;
                        } else {
                            maxH = parent.getMeasuredHeight() * this.heightRatio - h;
                        }

                        // The cap only ever shrinks the content size, and a zero or negative cap,
                        // such as from an ancestor not yet measured, is ignored.
                        if (maxW > 0.0D && definedSizeW > maxW) {
                            definedSizeW = maxW;
                        }

                        if (maxH > 0.0D && definedSizeH > maxH) {
                            definedSizeH = maxH;
                        }
                    }
                    // Only the nearest ancestor with the matching id is used.
                    break;
                }
            }
        }

        Drawable d = getDrawable();
        if (d != null) {
            double srcWidth;
            double srcHeight;
            double scale;
            if (this.fitByWidth && this.fitByHeight) {
                srcWidth = d.getIntrinsicWidth();
                srcHeight = d.getIntrinsicHeight();
                if (srcWidth > 0.0D && srcHeight > 0.0D) {
                    // The smaller scale makes the image fit inside both bounds. Example: intrinsic
                    // 200x100 in a 480x480 box gives scales 2.4 and 4.8, so 2.4 and 480x240. abs
                    // keeps the scale non-negative when padding exceeds the offered size.
                    scale = Math.min(Math.abs(definedSizeW / srcWidth), Math.abs(definedSizeH / srcHeight));
                    // Adding 0.5 before truncation rounds to the nearest pixel, then padding is
                    // added back.
                    super.onMeasure(MeasureSpec.makeMeasureSpec((int) (srcWidth * scale + 0.5D) + w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec((int) (srcHeight * scale + 0.5D) + h, MeasureSpec.EXACTLY));
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else if (this.fitByWidth) {
                srcWidth = d.getIntrinsicWidth();
                if (srcWidth > 0.0D) {
                    srcHeight = d.getIntrinsicHeight();
                    // Height follows width at the drawable's proportion, e.g. 480 * 100 / 200 =
                    // 240. The width spec passes through as offered, so a width cap changes only
                    // the derived height.
                    scale = definedSizeW * srcHeight / srcWidth;
                    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (scale + 0.5D) + h, MeasureSpec.EXACTLY));
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else if (this.fitByHeight) {
                srcHeight = d.getIntrinsicHeight();
                if (srcHeight > 0.0D) {
                    srcWidth = d.getIntrinsicWidth();
                    // Width follows height at the drawable's proportion, the mirror of the
                    // fit-by-width case.
                    scale = srcWidth * definedSizeH / srcHeight;
                    super.onMeasure(MeasureSpec.makeMeasureSpec((int) (scale + 0.5D) + w, MeasureSpec.EXACTLY), heightMeasureSpec);
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }
}
