package com.mivorio.dev660614.app726527;

import com.bumptech.glide.load.b.l;

import java.io.IOException;
import java.io.OutputStream;

public class PaletteEncoder implements com.bumptech.glide.load.f {
    private final com.bumptech.glide.load.f<android.support.v7.d.b> encoder;

    public PaletteEncoder(final com.bumptech.glide.load.f<android.support.v7.d.b> encoder) {
        this.encoder = encoder;
    }

    @Override
    public final String a() {
        return PaletteEncoder.class.getSimpleName();
    }

    @Override
    public final boolean a(final Object resource, final OutputStream os) {
        return writePalette((l<android.support.v7.d.b>) resource, os);
    }

    private boolean writePalette(final l<android.support.v7.d.b> data, final OutputStream os) {
        boolean result = false;
        try {
            // The leading 0 marks this data for PaletteDecoder, which treats any other first byte
            // as an image. An IOException makes the write report false.
            os.write(0);
            result = encoder.a((l<android.support.v7.d.b>) data, os);
        } catch (final IOException e) {
            // Do nothing
        }
        return result;
    }
}
