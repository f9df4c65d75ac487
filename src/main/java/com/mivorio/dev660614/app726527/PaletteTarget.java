package com.mivorio.dev660614.app726527;

import android.graphics.drawable.Drawable;

public final class PaletteTarget extends com.bumptech.glide.f.b.a {
    private final int width;
    private final int height;

    PaletteListener listener;

    public PaletteTarget(final PaletteListener listener) {
        this(listener, (byte) 0);
    }

    /**
     * Both sizes are fixed at Integer.MIN_VALUE. The size callback receives them only if the check
     * passes; otherwise it throws.
     */
    private PaletteTarget(final PaletteListener listener, final byte b) {
        this.listener = listener;
        width = Integer.MIN_VALUE;
        height = Integer.MIN_VALUE;
    }

    @Override
    public final void a(final Drawable placeholder) {
        super.a(placeholder);
    }

    @Override
    public final void a(final com.bumptech.glide.f.b.g cb) {
        if (!com.bumptech.glide.h.h.a(this.width, this.height)) {
            throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given width: " + this.width + " and height: " + this.height + ", either provide dimensions in the constructor or call override()");
        } else {
            cb.a(this.width, this.height);
        }
    }

    @Override
    public final void a(final Exception e, final Drawable errorDrawable) {
        super.a(e, errorDrawable);
    }

    @Override
    public final void a(Object resource, final com.bumptech.glide.f.a.c animation) {
        // With no listener the result is dropped.
        final android.support.v7.d.b palette = (android.support.v7.d.b) resource;
        if (listener != null) {
            listener.onPaletteReady(palette);
        }
    }

}
