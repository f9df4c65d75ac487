package com.mivorio.dev660614.app726527;

import android.support.v7.d.c;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

final class SerializablePalette implements Serializable

{
    /**
     * Maps each target's key string to the target. Targets with equal values share a key, and the
     * later put wins. Being static, the map is not serialized.
     */
    private static final Map<String, c> colorKeys;
    static {
        colorKeys = new HashMap<>();
        colorKeys.put(toKey(c.b), c.b);
        colorKeys.put(toKey(c.a), c.a);
        colorKeys.put(toKey(c.c), c.c);
        colorKeys.put(toKey(c.e), c.e);
        colorKeys.put(toKey(c.f), c.f);
        colorKeys.put(toKey(c.d), c.d);
        colorKeys.put(toKey(PaletteFilters.firstTarget), PaletteFilters.firstTarget);
        colorKeys.put(toKey(PaletteFilters.secondTarget), PaletteFilters.secondTarget);
        colorKeys.put(toKey(PaletteFilters.thirdTarget), PaletteFilters.thirdTarget);
        colorKeys.put(toKey(PaletteFilters.fourthTarget), PaletteFilters.fourthTarget);
        colorKeys.put(toKey(PaletteFilters.fifthTarget), PaletteFilters.fifthTarget);
        colorKeys.put(toKey(PaletteFilters.sixthTarget), PaletteFilters.sixthTarget);
        colorKeys.put(toKey(PaletteFilters.seventhTarget), PaletteFilters.seventhTarget);
        colorKeys.put(toKey(PaletteFilters.eighthTarget), PaletteFilters.eighthTarget);
    }

    android.support.v7.d.b palette;

    public SerializablePalette(final android.support.v7.d.b palette) {
        this.palette = palette;
    }

    // Build a key string from the target's values
    private static String toKey(c swatch) {
        String key = "" + swatch.j + "_" + swatch.i[2] + "_" + swatch.i[1] + "_" + swatch.h[0] + "_" + swatch.h[1] + "_" + swatch.h[2] + "_" + swatch.i[0] + "_" + swatch.g[0] + "_" + swatch.g[1] + "_" + swatch.g[2];
        return key;
    }
}
