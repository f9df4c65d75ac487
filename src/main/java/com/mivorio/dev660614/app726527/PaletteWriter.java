/*
 * A Glide encoder that writes a Palette by wrapping it in SerializablePalette and Java-serializing
 * it to the stream, the form that PaletteReader reads back.
 */
package com.mivorio.dev660614.app726527;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class PaletteWriter implements com.bumptech.glide.load.ResourceEncoder {
    @Override
    public final String getId() {
        return PaletteWriter.class.getSimpleName();
    }

    @Override
    public final boolean encode(final Object resource, final OutputStream os) {
        return writePalette((Resource<Palette>) resource, os);
    }

    private static boolean writePalette(final Resource<Palette> paletteResource, final OutputStream os) {
        final SerializablePalette serializablePalette = new SerializablePalette(paletteResource.get());

        try {
            final ObjectOutputStream objectOutputStream = new ObjectOutputStream(os);
            objectOutputStream.writeObject(serializablePalette);
            // flush pushes buffered object data into the underlying stream before reporting
            // success; the ObjectOutputStream is not closed, so the caller's stream stays open.
            objectOutputStream.flush();
            return true;
        } catch (final IOException e) {
            // A write failure is reported as false rather than thrown.
            return false;
        }
    }
}
