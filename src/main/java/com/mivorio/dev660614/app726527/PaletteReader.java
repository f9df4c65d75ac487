package com.mivorio.dev660614.app726527;

import com.bumptech.glide.load.b.l;
import com.bumptech.glide.load.resource.c_2;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

public class PaletteReader implements com.bumptech.glide.load.e {
    @Override
    public final String a() {
        return PaletteReader.class.getSimpleName();
    }

    @Override
    public final l a(Object source, int width, int height) throws IOException {
        return readPalette((InputStream) source);
    }

    /**
     * Expects exactly one SerializablePalette, as written by PaletteWriter. Any failure, including
     * a wrong object type, is rethrown as an IOException.
     */
    private static l<android.support.v7.d.b> readPalette(final InputStream stream) throws IOException {
        try {
            final ObjectInputStream objectInputStream = new ObjectInputStream(stream);
            final SerializablePalette object = (SerializablePalette) objectInputStream.readObject();
            return new c_2<>(object.palette);
        } catch (final Exception e) {
            throw new IOException("Cannot read palette", e);
        }
    }
}
