/*
 * A Glide decoder that reads a Palette back from a stream holding a Java-serialized
 * SerializablePalette, the format that PaletteWriter writes.
 */
package com.mivorio.dev660614.app726527;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

public class PaletteReader implements com.bumptech.glide.load.ResourceDecoder {
    @Override
    public final String getId() {
        return PaletteReader.class.getSimpleName();
    }

    @Override
    public final Resource decode(Object source, int width, int height) throws IOException {
        return readPalette((InputStream) source);
    }

    private static Resource<Palette> readPalette(final InputStream stream) throws IOException {
        try {
            final ObjectInputStream objectInputStream = new ObjectInputStream(stream);
            final SerializablePalette object = (SerializablePalette) objectInputStream.readObject();
            return new SimpleResource<>(object.palette);
        } catch (final Exception e) {
            // Any failure, including an unknown class or an object of the wrong type, is rethrown
            // as an IOException with its cause, so callers handle one exception type.
            throw new IOException("Cannot read palette", e);
        }
    }
}
