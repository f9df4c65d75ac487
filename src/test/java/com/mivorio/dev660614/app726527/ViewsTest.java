/*
 * Robolectric tests, run with native graphics so bitmaps and JPEG encoding are real, for the app's
 * view and image helpers. They cover the sliding caption panel, the tint attribute of
 * TintableImageView, and a layout that records the hardware texture limits into BitmapSampler's
 * static fields. They also cover BitmapSampler's power-of-two downsampling and small helpers for
 * placeholders, menu icon tints and hiding a view when an animation ends. Tests that change
 * BitmapSampler's statics reset them in finally, because every later test in the same JVM sees
 * those values.
 */
package com.mivorio.dev660614.app726527;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.internal.view.menu.MenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PushbackInputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewsTest {
    /**
     * Application context. The views in these tests are created from it rather than from an
     * activity.
     */
    final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void captionPanelPinsToTheBottomAndSlidesOutBeforeHiding() {
        Gallery120854_Content screen = Robolectric.buildActivity(Gallery120854_Content.class, PhotoScreenTest.openAt(0)).setup(new Bundle()).get();
        PhotoViewerFragment page = (PhotoViewerFragment) screen.pagerAdapter.instantiateItem(screen.pager, 0);
        SlidingPanel panel = page.getView().findViewById(R.id.caption_panel);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The panel's layout params must set ALIGN_PARENT_BOTTOM to TRUE, which keeps it pinned
        // under the photo.
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) panel.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));

        // An animated hide keeps the panel VISIBLE while the 250 ms slide runs. It only turns GONE
        // after the looper has passed the animation's end.
        page.setCaptionVisible(false, true);
        assertEquals(250, panel.getAnimation().getDuration());
        assertEquals(View.VISIBLE, panel.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, panel.getVisibility());

        panel.clearAnimation();
        // Once the animation is cleared, collapsing an already collapsed panel with animation
        // requested starts no new animation.
        panel.setExpanded(false, true);
        assertNull(panel.getAnimation());
        // Without animation, expanding and then collapsing changes visibility at once.
        panel.setExpanded(true, false);
        panel.setExpanded(false, false);
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void tintComesFromAColourOrAColourStateList() {
        TintableImageView colour = new TintableImageView(context, Robolectric.buildAttributeSet().addAttribute(R.attr.tint, "#ff00ff00").build());
        // A plain colour value becomes a SRC_IN filter with that exact colour.
        assertEquals(new PorterDuffColorFilter(0xff00ff00, PorterDuff.Mode.SRC_IN), colour.getColorFilter());

        int listId = android.support.v7.appcompat.R.color.abc_primary_text_material_dark;
        TintableImageView list = new TintableImageView(context, Robolectric.buildAttributeSet().addAttribute(R.attr.tint, "@color/abc_primary_text_material_dark").build());
        ColorStateList states = context.getResources().getColorStateList(listId, context.getTheme());
        // For a colour state list, the filter uses the colour the list picks for the view's
        // current drawable state, with 0 as the fallback.
        assertEquals(new PorterDuffColorFilter(states.getColorForState(list.getDrawableState(), 0), PorterDuff.Mode.SRC_IN), list.getColorFilter());

        // Without the tint attribute no filter is set.
        assertNull(new TintableImageView(context, Robolectric.buildAttributeSet().build()).getColorFilter());
    }

    @Test
    public void firstHardwareDrawRecordsTheTextureLimitsOnce() {
        // This canvas reports hardware acceleration with limits of 2048 wide and 4096 high.
        Canvas hardware = new Canvas() {
            @Override public boolean isHardwareAccelerated() { return true; }
            @Override public int getMaximumBitmapWidth() { return 2048; }
            @Override public int getMaximumBitmapHeight() { return 4096; }
        };
        try {
            MaxTextureSizeLinearLayout software = new MaxTextureSizeLinearLayout(context, null);
            // A software draw leaves maxWidth at 0 but still turns willNotDraw on, so onDraw is
            // not called for that layout again.
            software.onDraw(new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
            assertEquals(0, BitmapSampler.maxWidth);
            assertTrue(software.willNotDraw());

            MaxTextureSizeLinearLayout layout = new MaxTextureSizeLinearLayout(context, null);
            // A hardware draw copies the canvas limits into BitmapSampler.maxWidth and maxHeight.
            layout.onDraw(hardware);
            assertEquals(2048, BitmapSampler.maxWidth);
            assertEquals(4096, BitmapSampler.maxHeight);
            assertTrue(layout.willNotDraw());
        } finally {
            // Reset in finally, so later decodes in other tests run with no limit.
            BitmapSampler.maxWidth = 0;
            BitmapSampler.maxHeight = 0;
        }
    }

    static ByteArrayInputStream jpeg(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Encodes a blank bitmap of the given size as a quality-80 JPEG, which gives
        // decodeSampledStream a real header to read the dimensions from.
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        return new ByteArrayInputStream(out.toByteArray());
    }

    @Test
    public void largeImagesDecodeAtAPowerOfTwoWithinTheLimits() {
        // A 3000 by 2000 image decodes at a quarter, 750 wide, while a 100 by 60 image keeps its
        // full size.
        assertEquals(750, BitmapSampler.decodeSampledStream(jpeg(3000, 2000)).getWidth());
        assertEquals(100, BitmapSampler.decodeSampledStream(jpeg(100, 60)).getWidth());
        // Wrapping the JPEG in a PushbackInputStream gives the same 750 width, so the result does
        // not depend on the stream's concrete type.
        assertEquals(750, BitmapSampler.decodeSampledStream(new PushbackInputStream(jpeg(3000, 2000))).getWidth());
        // Worked example: with maxHeight 400, a sample of 4 would still leave 500 rows, so the
        // sample becomes 8, giving 250 rows and 3000 / 8 = 375 columns.
        BitmapSampler.maxHeight = 400;
        try {
            assertEquals(375, BitmapSampler.decodeSampledStream(jpeg(3000, 2000)).getWidth());
        } finally {
            BitmapSampler.maxHeight = 0;
        }
    }

    @Test
    public void placeholderIconTintAndHideOnEnd() {
        // getPlaceholder must hand back the same shared instance on every call.
        assertSame(PlaceholderDrawables.getPlaceholder(), PlaceholderDrawables.getPlaceholder());

        MenuBuilder menu = new MenuBuilder(context);
        final ColorStateList[] tint = new ColorStateList[1];
        android.view.MenuItem withIcon = menu.add("a").setIcon(new ColorDrawable(0xff000000) {
            @Override public void setTintList(ColorStateList list) { tint[0] = list; }
        });
        // tintIcon passes the icon's setTintList a list whose default colour is the given colour.
        MenuIconTinter.tintIcon(withIcon, 0xffff0000);
        assertEquals(0xffff0000, tint[0].getDefaultColor());
        android.view.MenuItem noIcon = menu.add("b");
        // An item without an icon and a null item are both accepted without an exception, and
        // neither gains an icon.
        MenuIconTinter.tintIcon(noIcon, 0xffff0000);
        MenuIconTinter.tintIcon(null, 0xffff0000);
        assertNull(noIcon.getIcon());

        View view = new View(context);
        // Even when called with a null animation, the listener sets the bound view to GONE.
        new HideOnEndListener(view).onAnimationEnd(null);
        assertEquals(View.GONE, view.getVisibility());
    }
}
