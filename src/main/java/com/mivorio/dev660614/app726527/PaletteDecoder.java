package com.mivorio.dev660614.app726527;

import android.graphics.Bitmap;

import com.bumptech.glide.load.b.l;
import com.bumptech.glide.load.resource.c_2;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

/**
 * Decodes either raw image data or a stored value written by PaletteEncoder, chosen by the first
 * byte.
 */
public class PaletteDecoder implements com.bumptech.glide.load.e {

    private final com.bumptech.glide.load.e<InputStream, android.support.v7.d.b> paletteDecoder;
    private final com.bumptech.glide.load.e<InputStream, Bitmap> bitmapDecoder;

    public PaletteDecoder(final com.bumptech.glide.load.e<InputStream, android.support.v7.d.b> paletteDecoder, final com.bumptech.glide.load.e<InputStream, Bitmap> bitmapDecoder) {
        this.paletteDecoder = paletteDecoder;
        this.bitmapDecoder = bitmapDecoder;
    }

    @Override
    public final String a() {
        return PaletteDecoder.class.getSimpleName();
    }

    @Override
    public final l a(final Object source, int width, int height) throws IOException {
        return decodePalette((InputStream) source, width, height);
    }

    private l<android.support.v7.d.b> decodePalette(InputStream source, final int width, final int height) throws IOException {

        // Read the magic
        if (!source.markSupported()) {
            source = new BufferedInputStream(source);
        }

        if (!source.markSupported()) {
            throw new IllegalArgumentException("Cannot peek");
        }

        source.mark(1);
        // A nonzero first byte means image data. An empty stream reads -1, so it also takes this
        // path. reset puts the byte back for the bitmap decoder.
        boolean isBitmap = (source.read() != 0);
        source.reset();

        l<android.support.v7.d.b> result;

        if (isBitmap) {

            // Decode bitmap then create Palette from Bitmap
            l<Bitmap> bitmapResult = bitmapDecoder.a(source, width, height);
            try {
                android.support.v7.d.b bitmapPalette =  new android.support.v7.d.b.a(bitmapResult.a()).a().a(PaletteFilters.firstTarget).a(PaletteFilters.secondTarget).a(PaletteFilters.thirdTarget).a(PaletteFilters.fourthTarget).a(PaletteFilters.fifthTarget).a(PaletteFilters.sixthTarget).a(PaletteFilters.seventhTarget).a(PaletteFilters.eighthTarget).b();
                // Retries only when the first build's list a is empty.
                if (Collections.unmodifiableList(bitmapPalette.a).isEmpty()) {
                    // Nothing found: generate again with the builder's list cleared
                    android.support.v7.d.b.a retryBuilder = new android.support.v7.d.b.a(bitmapResult.a()).a().a(PaletteFilters.firstTarget).a(PaletteFilters.secondTarget).a(PaletteFilters.thirdTarget).a(PaletteFilters.fourthTarget).a(PaletteFilters.fifthTarget).a(PaletteFilters.sixthTarget).a(PaletteFilters.seventhTarget).a(PaletteFilters.eighthTarget);
                    retryBuilder.a.clear();
                    bitmapPalette = retryBuilder.b();
                }
                result = new c_2<>(bitmapPalette);
            } finally {
                // Runs even when building from the bitmap throws.
                bitmapResult.c();
            }
        } else {

            // Consumes the 0 written by PaletteEncoder, so paletteDecoder starts at its own data.
            if (source.read() != 0) throw new IOException("Cannot read palette magic.");
            result = paletteDecoder.a(source, width, height);
        }
        return result;
    }
}
