/*
 * Builds eight Palette targets: the lightness bands 0–0.25, 0.25–0.5, 0.5–0.75 and 0.75–1, each
 * once vivid and once muted.
 */
package com.mivorio.dev660614.app726527;

import android.support.v7.graphics.Target;

/**
 * Eight palette targets beyond the six standard ones: four lightness bands, each vivid and
 * muted.
 */
final class PaletteFilters {
    static final Target firstTarget = band(0f, 0.25f, true);
    static final Target secondTarget = band(0.25f, 0.5f, true);
    static final Target thirdTarget = band(0.5f, 0.75f, true);
    static final Target fourthTarget = band(0.75f, 1f, true);
    static final Target fifthTarget = band(0f, 0.25f, false);
    static final Target sixthTarget = band(0.25f, 0.5f, false);
    static final Target seventhTarget = band(0.5f, 0.75f, false);
    static final Target eighthTarget = band(0.75f, 1f, false);

    /**
     * Target lightness is the band's midpoint, and saturation splits at 0.35: band(0.25f, 0.5f,
     * true) aims at lightness 0.375 and saturation 0.8 within 0.35–1, while its muted twin aims at
     * saturation 0.2 within 0–0.35.
     */
    private static Target band(float minLightness, float maxLightness, boolean vivid) {
        return new Target.Builder()
                .setMinimumLightness(minLightness)
                .setTargetLightness((minLightness + maxLightness) / 2)
                .setMaximumLightness(maxLightness)
                .setMinimumSaturation(vivid ? 0.35f : 0f)
                .setTargetSaturation(vivid ? 0.8f : 0.2f)
                .setMaximumSaturation(vivid ? 1f : 0.35f)
                .build();
    }
}
