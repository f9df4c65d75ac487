package com.mivorio.dev660614.app726527;

import com.bumptech.glide.load.b.l;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class PaletteWriter implements com.bumptech.glide.load.f {
    @Override
    public final String a() {
        return PaletteWriter.class.getSimpleName();
    }

    @Override
    public final boolean a(final Object resource, final OutputStream os) {
        return writePalette((l<android.support.v7.d.b>) resource, os);
    }

    private static boolean writePalette(final l<android.support.v7.d.b> paletteResource, final OutputStream os) {
        final SerializablePalette serializablePalette = new SerializablePalette(paletteResource.a());

        try {
            final ObjectOutputStream objectOutputStream = new ObjectOutputStream(os);
            objectOutputStream.writeObject(serializablePalette);
            // Flush pushes buffered object data into os. The stream is not closed, so os stays
            // open for the caller. An IOException returns false.
            objectOutputStream.flush();
            return true;
        } catch (final IOException e) {
            return false;
        }
    }
}
