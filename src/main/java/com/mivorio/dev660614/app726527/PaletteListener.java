/*
 * Single callback that PaletteTarget invokes with each ready Palette.
 */
package com.mivorio.dev660614.app726527;

import android.support.v7.graphics.Palette;

public interface PaletteListener {
    void onPaletteReady(Palette palette);
}
