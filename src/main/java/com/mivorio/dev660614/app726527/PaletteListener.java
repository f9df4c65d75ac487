package com.mivorio.dev660614.app726527;

/**
 * Called with the decoded result once PaletteTarget receives it.
 */
public interface PaletteListener {
    void onPaletteReady(android.support.v7.d.b palette);
}
