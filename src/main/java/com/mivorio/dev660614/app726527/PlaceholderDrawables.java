/*
 * Builds a rectangle drawable painted with a top-to-bottom gradient whose alpha rises from 0 to
 * the alpha of alphaMaskColor. It is cached in an LruCache under baseColor, so later calls return
 * the same instance. The shader factory rebuilds the gradient for each size the drawable is given.
 */
package com.mivorio.dev660614.app726527;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.LruCache;

public final class PlaceholderDrawables {
    private static final LruCache<Integer, Drawable> placeholderCache = new LruCache<>(10);

    public static Drawable getPlaceholder() {
        final int baseColor = 0xA50001C4;
        final int alphaMaskColor = 0xE5000000;
        final float startX = 0f;
        final float startY = 0f;
        final float endX = 0f;
        final float endY = 1f;
        final float colorEffect = 3.0f; // Exponent of the alpha ramp
        final int segs = 12;
        Drawable result = placeholderCache.get(baseColor);
        if (result == null) {
            PaintDrawable paintDrawable = new PaintDrawable();
            paintDrawable.setShape(new RectShape());
            // Math.max keeps at least two colors, which LinearGradient needs; with segs at 12 it
            // has no effect.
            final int[] colors = new int[Math.max(segs, 2)];
            final int cRed = Color.red(alphaMaskColor);
            final int cGreen = Color.green(alphaMaskColor);
            final int cBlue = Color.blue(alphaMaskColor);
            final int cAlpha = Color.alpha(alphaMaskColor);
            for (int i = 0; i < segs; i++) {
                // Each stop's alpha is (i/(segs-1))^3 times the mask alpha. With 12 stops, i=0
                // gives 0, i=6 gives about 0.16 and i=11 gives the full mask alpha.
                colors[i] = Color.argb((int) (Math.max(0f, Math.min(1f, (float) Math.pow(i * 1.0f / (segs - 1), colorEffect))) * cAlpha), cRed, cGreen, cBlue);
            }
            paintDrawable.setShaderFactory(new ShapeDrawable.ShaderFactory() {
                @Override
                public Shader resize(int width, int height) {
                    // Start and end points are fractions of the bounds, so (0,0) to (0,1) runs
                    // from the top edge to the bottom edge; CLAMP holds the end colors beyond
                    // them.
                    return new LinearGradient(width * startX, height * startY, width * endX, height * endY, colors, null, Shader.TileMode.CLAMP);
                }
            });
            result = paintDrawable;
            placeholderCache.put(baseColor, result);
        }
        return result;
    }
}
