/*
 * Robolectric tests for the photo index activity. Each test builds Gallery120854 through its full
 * lifecycle and then checks three things: the RecyclerView grid takes its column count and tile
 * size from the display, a thumbnail load only lands on a view still tagged for that image, and a
 * tap on a cell starts the photo screen at that cell's position. Every test builds its own
 * activity, so no state carries over between them.
 */
package com.mivorio.dev660614.app726527;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class PhotoIndexTest {

    /**
     * The qualifiers fix the display at 360 by 640 dp at mdpi, where one dp is one px, so the
     * expected numbers below are exact pixels.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    public void gridTakesColumnsAndTileSizeFromTheDisplay() {
        Gallery120854 activity = Robolectric.buildActivity(Gallery120854.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycler);

        // 360x640: tiles of min(120, 213) = 120 px, 360 / 120 = 3 columns.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // setup() has already run layout, so the first child exists, and its thumbnail width must
        // equal the tile size worked out above.
        assertEquals(120, grid.getChildAt(0).findViewById(R.id.thumbnail).getLayoutParams().width);
        // The spacing decoration must be the grid's first item decoration, and the grid's left
        // padding must be 2 px at this density.
        assertTrue(grid.getItemDecorationAt(0) instanceof ItemSpacingDecoration);
        assertEquals(2, grid.getPaddingLeft());
    }

    @Test
    public void thumbnailKeepsOnlyTheImageItsViewStillWaitsFor() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        BitmapDrawable image = new BitmapDrawable(view.getResources(), Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));

        // The tag names the image the view is waiting for, so a target built for a different path
        // must leave the view without a drawable.
        view.setTag("Gallery120854/b.jpg");
        new TagCheckingImageTarget(view, "Gallery120854/a.jpg").onLoaded(image);
        assertNull(view.getDrawable());

        // A matching target sets the drawable and then clears the tag, so a later stale load for
        // the same view can no longer match.
        new TagCheckingImageTarget(view, "Gallery120854/b.jpg").onLoaded(image);
        assertSame(image, view.getDrawable());
        assertNull(view.getTag());
    }

    @Test
    public void tapOnACellOpensThePhotoScreenAtItsIndex() {
        Gallery120854 activity = Robolectric.buildActivity(Gallery120854.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycler);

        // Cell 2 is the third child, and the started intent must carry 2 under "index_position",
        // the key the photo screen reads.
        grid.getChildAt(2).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery120854_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("index_position", -1));
    }
}
