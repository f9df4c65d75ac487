/*
 * Writes a Palette resource for caching as a single zero byte followed by whatever the wrapped
 * encoder writes. The decoder reads that zero byte to tell cached palettes apart from image data.
 */
package com.mivorio.dev660614.app726527;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;
import java.io.OutputStream;

public class PaletteEncoder implements com.bumptech.glide.load.ResourceEncoder {
    private final com.bumptech.glide.load.ResourceEncoder<Palette> encoder;

    public PaletteEncoder(final com.bumptech.glide.load.ResourceEncoder<Palette> encoder) {
        this.encoder = encoder;
    }

    @Override
    public final String getId() {
        return PaletteEncoder.class.getSimpleName();
    }

    @Override
    public final boolean encode(final Object resource, final OutputStream os) {
        return writePalette((Resource<Palette>) resource, os);
    }

    private boolean writePalette(final Resource<Palette> data, final OutputStream os) {
        boolean result = false;
        try {
            os.write(0);
            result = encoder.encode(data, os);
        } catch (final IOException e) {
            // Do nothing
        }
        // An IOException from the marker byte or the wrapped encoder leaves result false,
        // reporting the write as failed.
        return result;
    }
}
