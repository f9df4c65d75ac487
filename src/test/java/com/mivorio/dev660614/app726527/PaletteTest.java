/*
 * Robolectric tests of the palette pipeline. PaletteDecoder turns an image stream, or a stored
 * palette, into a Palette with the eight PaletteFilters targets; PaletteEncoder writes a palette
 * back; PaletteTarget hands a finished palette to a listener; and the manifest names one Glide
 * module. Images are decoded through a wrapper around Glide's stream decoder so the tests can
 * inspect the bitmap afterwards. Decoded palettes are compared by each swatch's colour and
 * population.
 */
package com.mivorio.dev660614.app726527;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.graphics.Palette;
import android.support.v7.graphics.Target;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.module.ManifestParser;
import com.bumptech.glide.request.target.SizeReadyCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Native graphics make Robolectric decode and compress real pixels, so Palette finds actual
 * colours in the images.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaletteTest {
    /**
     * The eight filter targets in field order, first to eighth.
     */
    static final Target[] FILTERS = {PaletteFilters.firstTarget, PaletteFilters.secondTarget, PaletteFilters.thirdTarget,
            PaletteFilters.fourthTarget, PaletteFilters.fifthTarget, PaletteFilters.sixthTarget,
            PaletteFilters.seventhTarget, PaletteFilters.eighthTarget};

    /** Glide's stream decoder, keeping the bitmap resource it hands out. */
    static final class BitmapDecoder implements ResourceDecoder<InputStream, Bitmap> {
        /**
         * BitmapPoolAdapter is a pool that keeps no bitmaps, and ARGB_8888 keeps full colour for
         * the palette.
         */
        final StreamBitmapDecoder glide = new StreamBitmapDecoder(new BitmapPoolAdapter(), DecodeFormat.PREFER_ARGB_8888);
        Resource<Bitmap> last;

        @Override public Resource<Bitmap> decode(InputStream source, int width, int height) throws IOException {
            // Remembers each resource it returns, so a test can later check whether the bitmap was
            // recycled.
            return last = glide.decode(source, width, height);
        }

        @Override public String getId() { return glide.getId(); }
    }

    static InputStream asset(String name) throws IOException {
        return RuntimeEnvironment.getApplication().getAssets().open(ShareTest.ASSETS + name);
    }

    /**
     * Requests a 100 by 100 decode and casts the resource's content to Palette.
     */
    static Palette decode(PaletteDecoder decoder, InputStream source) throws IOException {
        return (Palette) decoder.decode(source, 100, 100).get();
    }

    @Test
    public void decodesAnImageWithTheEightFilterTargetsAndRecyclesTheBitmap() throws IOException {
        BitmapDecoder bitmaps = new BitmapDecoder();
        Palette palette = decode(new PaletteDecoder(new PaletteReader(), bitmaps), asset("photo_01.jpg"));

        // The decoded palette carries exactly the eight filter targets in FILTERS order, and none
        // of the six standard ones.
        assertEquals(Arrays.asList(FILTERS), palette.getTargets());
        // The red circle: vivid, lightness between 0.5 and 0.75.
        assertNotNull(palette.getSwatchForTarget(PaletteFilters.thirdTarget));
        // Once the palette is built, the bitmap it came from must be recycled.
        assertTrue(bitmaps.last.get().isRecycled());
    }

    @Test
    public void aPlainWhiteImageIsRetriedWithoutFilters() throws IOException {
        Bitmap white = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        white.eraseColor(0xFFFFFFFF);
        // Palette's default filter drops near-white colours, so a plain white bitmap yields no
        // swatches at all.
        assertTrue(new Palette.Builder(white).generate().getSwatches().isEmpty());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        white.compress(Bitmap.CompressFormat.PNG, 100, png);

        Palette palette = decode(new PaletteDecoder(new PaletteReader(), new BitmapDecoder()), new ByteArrayInputStream(png.toByteArray()));
        // Index 2 of the HSL array is lightness, so the first swatch is white and the retry
        // without filters took effect.
        assertTrue(palette.getSwatches().get(0).getHsl()[2] > 0.95f);
    }

    @Test
    public void anEncodedPaletteDecodesWithTheSameSwatchesForEachTarget() throws IOException {
        Palette.Builder builder = new Palette.Builder(decode(new PaletteDecoder(new PaletteReader(), new BitmapDecoder()), asset("photo_03.jpg")).getSwatches());
        List<Target> targets = new ArrayList<>(Arrays.asList(Target.LIGHT_VIBRANT, Target.VIBRANT, Target.DARK_VIBRANT,
                Target.LIGHT_MUTED, Target.MUTED, Target.DARK_MUTED));
        targets.addAll(Arrays.asList(FILTERS));
        for (Target target : targets) {
            builder.addTarget(target);
        }
        Palette written = builder.generate();
        // Six standard targets plus the eight filters give 14.
        assertEquals(14, written.getTargets().size());

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertTrue(new PaletteEncoder(new PaletteWriter()).encode(new SimpleResource<>(written), out));
        // The encoded form starts with a 0 byte, the same leading byte that the unreadable-value
        // test writes before its object.
        assertEquals(0, out.toByteArray()[0]);
        Palette read = decode(new PaletteDecoder(new PaletteReader(), new BitmapDecoder()), new ByteArrayInputStream(out.toByteArray()));

        // Swatches and per-target picks must survive the round trip, compared by colour and
        // population only.
        assertEquals(rgbAndPopulation(written.getSwatches()), rgbAndPopulation(read.getSwatches()));
        assertEquals(written.getTargets().size(), read.getTargets().size());
        for (Target target : written.getTargets()) {
            assertEquals(rgbAndPopulation(Arrays.asList(written.getSwatchForTarget(target))),
                    rgbAndPopulation(Arrays.asList(read.getSwatchForTarget(target))));
        }
    }

    static List<String> rgbAndPopulation(List<Palette.Swatch> swatches) {
        List<String> out = new ArrayList<>();
        for (Palette.Swatch swatch : swatches) {
            // One string per swatch, with none for a missing one: colour 0xFFD82828 with
            // population 10 gives -2611160x10, since getRgb returns a signed int.
            out.add(swatch == null ? "none" : swatch.getRgb() + "x" + swatch.getPopulation());
        }
        return out;
    }

    @Test
    public void aStoredValueThatIsNoPaletteCannotBeRead() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0);
        new ObjectOutputStream(out).writeObject("not a palette");
        try {
            // A leading 0 followed by a serialized String must fail as an IOException with this
            // exact message rather than return a palette.
            decode(new PaletteDecoder(new PaletteReader(), new BitmapDecoder()), new ByteArrayInputStream(out.toByteArray()));
            fail();
        } catch (IOException e) {
            assertEquals("Cannot read palette", e.getMessage());
        }
    }

    @Test
    public void targetAsksForTheOriginalSizeAndHandsThePaletteOn() {
        final Palette palette = Palette.from(Arrays.asList(new Palette.Swatch(0xFFD82828, 10)));
        final List<Palette> received = new ArrayList<>();
        PaletteTarget target = new PaletteTarget(new PaletteListener() {
            @Override public void onPaletteReady(Palette ready) { received.add(ready); }
        });
        final int[] size = new int[2];
        target.getSize(new SizeReadyCallback() {
            @Override public void onSizeReady(int width, int height) { size[0] = width; size[1] = height; }
        });
        // Both dimensions must be SIZE_ORIGINAL, so Glide loads at full size for this target.
        assertEquals(com.bumptech.glide.request.target.Target.SIZE_ORIGINAL, size[0]);
        assertEquals(com.bumptech.glide.request.target.Target.SIZE_ORIGINAL, size[1]);

        target.onResourceReady(palette, null);
        assertSame(palette, received.get(0));
        // A target without a listener takes the palette without throwing and without reaching the
        // first listener.
        new PaletteTarget(null).onResourceReady(palette, null);
        assertEquals(1, received.size());
    }

    @Test
    public void glideFindsTheConfigurationInTheManifest() {
        Context context = RuntimeEnvironment.getApplication();
        List<GlideModule> modules = new ManifestParser(context).parse();
        // Exactly one GlideModule must be declared in the manifest.
        assertEquals(1, modules.size());
        GlideBuilder builder = new GlideBuilder(context);
        modules.get(0).applyOptions(context, builder);
        // The module's options set the builder's private decodeFormat, read here by reflection, to
        // ARGB_8888.
        assertSame(DecodeFormat.PREFER_ARGB_8888, ReflectionHelpers.getField(builder, "decodeFormat"));
    }
}
