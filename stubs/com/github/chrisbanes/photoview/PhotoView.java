/*
 * Stand-in for PhotoView 2.x, which no registry here serves: a plain ImageView that fits the
 * photo to the view, without pinch zoom.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Only the two-argument constructor exists here, unlike PhotoView's three.
 */
public class PhotoView extends ImageView {
    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
