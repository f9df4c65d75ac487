/*
 * A layout that, on its first draw on a hardware-accelerated canvas, writes the canvas's maximum
 * bitmap width and height into BitmapSampler's static fields. The constructors turn drawing on
 * because a LinearLayout without a background would otherwise skip onDraw.
 */
package com.mivorio.dev660614.app726527;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaxTextureSizeLinearLayout extends LinearLayout {

    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (canvas.isHardwareAccelerated()) {

                BitmapSampler.maxWidth = canvas.getMaximumBitmapWidth();


                BitmapSampler.maxHeight = canvas.getMaximumBitmapHeight();
            }
        }
        // Drawing is switched off after the first draw, so if that canvas was not
        // hardware-accelerated the limits are never recorded.
        setWillNotDraw(true);
    }
}
