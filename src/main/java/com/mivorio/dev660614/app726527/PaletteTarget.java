/*
 * A Glide target that hands a loaded Palette to a PaletteListener instead of showing it in a view.
 * Width and height are both Integer.MIN_VALUE, which is Glide's Target.SIZE_ORIGINAL. getSize
 * passes them to the callback only when Util.isValidDimensions accepts them, and throws
 * IllegalArgumentException otherwise. The load-start and load-failure callbacks only defer to
 * BaseTarget.
 */
package com.mivorio.dev660614.app726527;

import android.graphics.drawable.Drawable;
import android.support.v7.graphics.Palette;

public final class PaletteTarget extends com.bumptech.glide.request.target.BaseTarget {
    private final int width;
    private final int height;

    PaletteListener listener;

    public PaletteTarget(final PaletteListener listener) {
        // The byte argument serves only to select the private constructor.
        this(listener, (byte) 0);
    }

    private PaletteTarget(final PaletteListener listener, final byte b) {
        this.listener = listener;
        width = Integer.MIN_VALUE;
        height = Integer.MIN_VALUE;
    }

    @Override
    public final void onLoadStarted(final Drawable placeholder) {
        super.onLoadStarted(placeholder);
    }

    @Override
    public final void getSize(final com.bumptech.glide.request.target.SizeReadyCallback cb) {
        if (!com.bumptech.glide.util.Util.isValidDimensions(this.width, this.height)) {
            throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given width: " + this.width + " and height: " + this.height + ", either provide dimensions in the constructor or call override()");
        } else {
            cb.onSizeReady(this.width, this.height);
        }
    }

    @Override
    public final void onLoadFailed(final Exception e, final Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
    }

    @Override
    public final void onResourceReady(Object resource, final com.bumptech.glide.request.animation.GlideAnimation animation) {
        final Palette palette = (Palette) resource;
        // With a null listener the ready palette is dropped; the field is package-visible and not
        // final, so it can be set later.
        if (listener != null) {
            listener.onPaletteReady(palette);
        }
    }

}
