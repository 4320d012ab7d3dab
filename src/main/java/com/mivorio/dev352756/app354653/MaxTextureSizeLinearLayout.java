/*
 * Records the largest bitmap width and height that a hardware-accelerated canvas accepts into
 * static fields on TextureLimits during the first draw, then switches drawing off.
 */
package com.mivorio.dev352756.app354653;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaxTextureSizeLinearLayout extends LinearLayout {

    public MaxTextureSizeLinearLayout(final Context context, final AttributeSet attrs){
        super(context, attrs);
        // LinearLayout skips onDraw by default, so without this the limits would never be read.
        setWillNotDraw(false);
    }

    public MaxTextureSizeLinearLayout(final Context context, final AttributeSet attrs, final int defStyle){
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(final Canvas canvas){
        super.onDraw(canvas);
        // Record the hardware canvas's bitmap size limits, then stop drawing.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH &&
           canvas.isHardwareAccelerated()){
            TextureLimits.maxBitmapWidth = canvas.getMaximumBitmapWidth();
            TextureLimits.maxBitmapHeight = canvas.getMaximumBitmapHeight();
        }
        // Drawing is turned off after the first pass whether or not the canvas was accelerated, so
        // the values are never read again.
        setWillNotDraw(true);
    }
}
