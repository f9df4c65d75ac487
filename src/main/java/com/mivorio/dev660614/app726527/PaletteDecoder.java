/*
 * A Glide resource decoder that yields a Palette from a stream holding either image data or a
 * cached palette. One peeked byte picks the path. A nonzero first byte sends the stream, still at
 * its start, to the bitmap decoder, and the resulting bitmap feeds a Palette built with the eight
 * PaletteFilters targets. A zero byte is consumed, and the rest of the stream goes to the palette
 * decoder. The zero byte matches the marker that PaletteEncoder writes ahead of a cached palette.
 */
package com.mivorio.dev660614.app726527;

import android.graphics.Bitmap;
import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class PaletteDecoder implements com.bumptech.glide.load.ResourceDecoder {

    private final com.bumptech.glide.load.ResourceDecoder<InputStream, Palette> paletteDecoder;
    private final com.bumptech.glide.load.ResourceDecoder<InputStream, Bitmap> bitmapDecoder;

    public PaletteDecoder(final com.bumptech.glide.load.ResourceDecoder<InputStream, Palette> paletteDecoder, final com.bumptech.glide.load.ResourceDecoder<InputStream, Bitmap> bitmapDecoder) {
        this.paletteDecoder = paletteDecoder;
        this.bitmapDecoder = bitmapDecoder;
    }

    @Override
    public final String getId() {
        return PaletteDecoder.class.getSimpleName();
    }

    @Override
    public final Resource decode(final Object source, int width, int height) throws IOException {
        return decodePalette((InputStream) source, width, height);
    }

    private Resource<Palette> decodePalette(InputStream source, final int width, final int height) throws IOException {

        // Read the magic
        if (!source.markSupported()) {
            // Wrapping in a BufferedInputStream adds mark/reset support, so the first byte can be
            // read and then pushed back.
            source = new BufferedInputStream(source);
        }

        if (!source.markSupported()) {
            throw new IllegalArgumentException("Cannot peek");
        }

        source.mark(1);
        // An empty stream reads -1, which is nonzero, so it takes the bitmap path rather than the
        // palette path.
        boolean isBitmap = (source.read() != 0);
        // Resetting returns to the peeked byte, so the bitmap decoder still sees the full image
        // header from the first byte.
        source.reset();

        Resource<Palette> result;

        if (isBitmap) {

            // Decode bitmap then create Palette from Bitmap
            Resource<Bitmap> bitmapResult = bitmapDecoder.decode(source, width, height);
            try {
                Palette bitmapPalette =  new Palette.Builder(bitmapResult.get()).clearTargets().addTarget(PaletteFilters.firstTarget).addTarget(PaletteFilters.secondTarget).addTarget(PaletteFilters.thirdTarget).addTarget(PaletteFilters.fourthTarget).addTarget(PaletteFilters.fifthTarget).addTarget(PaletteFilters.sixthTarget).addTarget(PaletteFilters.seventhTarget).addTarget(PaletteFilters.eighthTarget).generate();
                // Retries only when the first build found no swatch.
                if (bitmapPalette.getSwatches().isEmpty()) {
                    // Nothing found: generate again with the builder's filters cleared
                    Palette.Builder retryBuilder = new Palette.Builder(bitmapResult.get()).clearTargets().addTarget(PaletteFilters.firstTarget).addTarget(PaletteFilters.secondTarget).addTarget(PaletteFilters.thirdTarget).addTarget(PaletteFilters.fourthTarget).addTarget(PaletteFilters.fifthTarget).addTarget(PaletteFilters.sixthTarget).addTarget(PaletteFilters.seventhTarget).addTarget(PaletteFilters.eighthTarget);
                    retryBuilder.clearFilters();
                    bitmapPalette = retryBuilder.generate();
                }
                // The palette holds only colors, not the bitmap, so it stays usable after the
                // bitmap resource is recycled below.
                result = new SimpleResource<>(bitmapPalette);
            } finally {
                // Runs even when palette generation throws, so the decoded bitmap resource is
                // always released after use.
                bitmapResult.recycle();
            }
        } else {

            // Consumes the zero marker byte so that the palette decoder starts at the cached data
            // that follows it.
            if (source.read() != 0) throw new IOException("Cannot read palette magic.");
            result = paletteDecoder.decode(source, width, height);
        }
        return result;
    }
}
