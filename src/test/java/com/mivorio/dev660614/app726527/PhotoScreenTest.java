/*
 * Robolectric tests for the photo screen, Gallery120854_Content, which pages through the photos
 * with a ViewPager that holds one PhotoViewerFragment per page. openAt builds the launching intent
 * with the "index_position" extra, and page fetches the view of the fragment the adapter holds for
 * an index. The tests use both to check the starting page, a page's photo, title and caption, and
 * the long-press menu. They also check how the caption panel follows the "CaptionState" flag
 * across page changes and across a save and restore.
 */
package com.mivorio.dev660614.app726527;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.github.chrisbanes.photoview.PhotoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PhotoScreenTest {

    /**
     * This is the same extra key that the index screen writes when a cell is tapped.
     */
    static Intent openAt(int index) {
        return new Intent(RuntimeEnvironment.getApplication(), Gallery120854_Content.class).putExtra("index_position", index);
    }

    /**
     * Asks the screen's own adapter for the fragment at that position and returns its view, so
     * assertions act on the page the pager shows.
     */
    static View page(Gallery120854_Content activity, int index) {
        PhotoViewerFragment fragment = (PhotoViewerFragment) activity.pagerAdapter.instantiateItem(activity.pager, index);
        return fragment.getView();
    }

    @Test
    public void opensOnThePageOfTheExtraOrOnTheFirst() {
        // The extra selects page 1. With no extra at all, the screen falls back to page 0.
        assertEquals(1, Robolectric.buildActivity(Gallery120854_Content.class, openAt(1)).setup().get().pager.getCurrentItem());
        Intent noExtra = new Intent(RuntimeEnvironment.getApplication(), Gallery120854_Content.class);
        assertEquals(0, Robolectric.buildActivity(Gallery120854_Content.class, noExtra).setup().get().pager.getCurrentItem());
    }

    @Test
    public void pageShowsItsPhotoTitleAndCaption() throws Exception {
        Gallery120854_Content activity = Robolectric.buildActivity(Gallery120854_Content.class, openAt(2)).setup().get();
        View page = page(activity, 2);
        PhotoView photo = page.findViewById(R.id.photo);
        // The photo arrives asynchronously, so the loop sleeps and then runs queued main-looper
        // tasks. It tries up to 500 rounds of 10 ms, about 5 s, before assertNotNull is left to
        // fail.
        for (int i = 0; i < 500 && photo.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(photo.getDrawable());
        assertEquals("Blue Triangle", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("A blue triangle on a pale ground.", ((TextView) page.findViewById(R.id.caption)).getText().toString());
    }

    @Test
    public void longPressOnThePhotoOffersWallpaperAndShare() {
        Gallery120854_Content activity = Robolectric.buildActivity(Gallery120854_Content.class, openAt(0)).setup().get();
        View photo = page(activity, 0).findViewById(R.id.photo);
        // The long press only has to report that it was handled. The menu items themselves are
        // checked by building the view's context menu directly into a ContextMenuBuilder.
        assertTrue(photo.performLongClick());

        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        photo.createContextMenu(menu);
        assertEquals(2, menu.size());
        assertEquals("Set as wallpaper", menu.getItem(0).getTitle().toString());
        assertEquals("Share", menu.getItem(1).getTitle().toString());
    }

    @Test
    public void swipingToAPageRefreshesItsCaptionState() {
        ActivityController<Gallery120854_Content> controller = Robolectric.buildActivity(Gallery120854_Content.class, openAt(0));
        // A saved state without "CaptionState" shows captions.
        Gallery120854_Content activity = controller.setup(new Bundle()).get();
        View panel = page(activity, 1).findViewById(R.id.caption_panel);
        assertEquals(View.VISIBLE, panel.getVisibility());

        ((PhotoViewerFragment) activity.pagerAdapter.instantiateItem(activity.pager, 1)).setCaptionVisible(false, false);
        assertEquals(View.GONE, panel.getVisibility());
        // Selecting page 1 makes the screen reapply its caption state to that page, so the panel
        // is VISIBLE again once the looper runs the page-change callbacks.
        activity.pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, panel.getVisibility());
    }

    @Test
    public void captionStateIsSavedAndRestored() {
        ActivityController<Gallery120854_Content> controller = Robolectric.buildActivity(Gallery120854_Content.class, openAt(0)).setup();
        // With no saved bundle at all, captions start hidden. An empty bundle, as in the test
        // above, shows them instead.
        assertEquals(View.GONE, page(controller.get(), 0).findViewById(R.id.caption_panel).getVisibility());

        Bundle saved = new Bundle();
        // saveInstanceState runs the activity's save path, which must write the flag, here false.
        controller.saveInstanceState(saved);
        assertTrue(saved.containsKey("CaptionState"));
        assertFalse(saved.getBoolean("CaptionState"));

        // The stored flag is flipped to true before restoring, so a visible panel proves the value
        // is read back and not merely the key's presence.
        saved.putBoolean("CaptionState", true);
        Gallery120854_Content restored = Robolectric.buildActivity(Gallery120854_Content.class, openAt(0)).setup(saved).get();
        assertEquals(View.VISIBLE, page(restored, 0).findViewById(R.id.caption_panel).getVisibility());
    }
}
