/*
 * Callback for an image load that applies the resulting drawable to an ImageView only while the
 * view's tag still matches the expected string, case-insensitively. The view sits behind a
 * SoftReference, so it may already be gone.
 */
package com.mivorio.dev660614.app726527;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

public final class TagCheckingImageTarget implements ImageLoader.LoadCallback {
    private final SoftReference<ImageView> viewRef;
    private final String        expectedTag;

    public TagCheckingImageTarget (ImageView view, String tag) {
        this.viewRef = new SoftReference<>(view);
        this.expectedTag = tag;
    }

    @Override
    public final void onLoaded(BitmapDrawable drawable) {
        final ImageView view = viewRef.get();
        if(view != null) {
            final Object tag = view.getTag();
            if (tag != null && tag instanceof String && ((expectedTag == null) ? (expectedTag == tag) : ( expectedTag.equalsIgnoreCase((String) tag) ) ) ) {
                view.setImageDrawable(drawable);
                // Setting the tag to null means any later callback carrying the same tag no longer
                // matches.
                view.setTag(null);
            }
        }
    }

}
