/*
 * Makes a Palette storable with Java serialization by writing its swatches and targets by hand.
 * Each swatch is written as an RGB int and a population int. Each target is written as a text key
 * built from its exclusive flag and nine weights and bounds. Reading rebuilds a Palette from the
 * saved swatches and regenerates it against the targets whose keys appear in colorKeys. colorKeys
 * holds the six standard Palette targets and the eight from PaletteFilters.
 */
package com.mivorio.dev660614.app726527;

import android.support.v7.graphics.Palette;
import android.support.v7.graphics.Target;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class SerializablePalette implements Serializable

{
    /**
     * Maps each known target's key back to its Target object; two targets with identical values
     * would produce one key, and the later put would win.
     */
    private static final Map<String, Target> colorKeys;
    static {
        colorKeys = new HashMap<>();
        colorKeys.put(toKey(Target.VIBRANT), Target.VIBRANT);
        colorKeys.put(toKey(Target.LIGHT_VIBRANT), Target.LIGHT_VIBRANT);
        colorKeys.put(toKey(Target.DARK_VIBRANT), Target.DARK_VIBRANT);
        colorKeys.put(toKey(Target.MUTED), Target.MUTED);
        colorKeys.put(toKey(Target.DARK_MUTED), Target.DARK_MUTED);
        colorKeys.put(toKey(Target.LIGHT_MUTED), Target.LIGHT_MUTED);
        colorKeys.put(toKey(PaletteFilters.firstTarget), PaletteFilters.firstTarget);
        colorKeys.put(toKey(PaletteFilters.secondTarget), PaletteFilters.secondTarget);
        colorKeys.put(toKey(PaletteFilters.thirdTarget), PaletteFilters.thirdTarget);
        colorKeys.put(toKey(PaletteFilters.fourthTarget), PaletteFilters.fourthTarget);
        colorKeys.put(toKey(PaletteFilters.fifthTarget), PaletteFilters.fifthTarget);
        colorKeys.put(toKey(PaletteFilters.sixthTarget), PaletteFilters.sixthTarget);
        colorKeys.put(toKey(PaletteFilters.seventhTarget), PaletteFilters.seventhTarget);
        colorKeys.put(toKey(PaletteFilters.eighthTarget), PaletteFilters.eighthTarget);
    }

    /**
     * Palette itself is not Serializable: writeObject stores its swatches and the keys of its
     * targets, and readObject rebuilds it from them.
     */
    transient Palette palette;

    public SerializablePalette(final Palette palette) {
        this.palette = palette;
    }

    private void writeObject(final ObjectOutputStream out) throws IOException {
        final List<Palette.Swatch> swatches = palette.getSwatches();
        // Each list is preceded by its count so readObject knows how many entries follow; field
        // order here must match readObject exactly.
        out.writeInt(swatches.size());
        for (Palette.Swatch swatch : swatches) {
            out.writeInt(swatch.getRgb());
            out.writeInt(swatch.getPopulation());
        }
        final List<Target> targets = palette.getTargets();
        out.writeInt(targets.size());
        for (Target target : targets) {
            out.writeUTF(toKey(target));
        }
    }

    private void readObject(final ObjectInputStream in) throws IOException {
        final List<Palette.Swatch> swatches = new ArrayList<>();
        for (int i = in.readInt(); i > 0; i--) {
            // Java evaluates arguments left to right, so the first int read is the RGB and the
            // second the population, as writeObject wrote them; a zero count gives an empty list.
            swatches.add(new Palette.Swatch(in.readInt(), in.readInt()));
        }
        final Palette.Builder builder = new Palette.Builder(swatches);
        for (int i = in.readInt(); i > 0; i--) {
            // A target that is not in colorKeys cannot be rebuilt and is left out.
            final Target target = colorKeys.get(in.readUTF());
            if (target != null) {
                builder.addTarget(target);
            }
        }
        // Generation matches the rebuilt swatches to the re-added targets, restoring the palette's
        // per-target swatches.
        palette = builder.generate();
    }

    // Build a key string from the target's values
    private static String toKey(Target target) {
        // Keys compare targets by value rather than identity, because deserialization cannot
        // recover the original Target objects; changing any of these ten values makes keys saved
        // earlier unmatched.
        return "" + target.isExclusive() + "_" + target.getPopulationWeight() + "_" + target.getLightnessWeight() + "_" + target.getMinimumLightness() + "_" + target.getTargetLightness() + "_" + target.getMaximumLightness() + "_" + target.getSaturationWeight() + "_" + target.getMinimumSaturation() + "_" + target.getTargetSaturation() + "_" + target.getMaximumSaturation();
    }
}
