/*
 * Robolectric tests for sharing a photo. A "Share" long press on an index cell, the photo screen's
 * action-bar share item and its photo long press must each start a chooser wrapping an ACTION_SEND
 * of the photo's content URI under the app's file provider. The provider must then answer queries,
 * type lookups and opens of that URI with the asset's exact bytes. Small helpers find a
 * context-menu item by title, check the started chooser and read a stream to bytes.
 * EmptyEntryScreen blanks the first photo entry so sharing a page with no file can be checked.
 */
package com.mivorio.dev660614.app726527;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.android.internal.view.menu.MenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * Asset folder holding the photos. A shared URI is the provider prefix, then this folder, then
     * the file name.
     */
    static final String ASSETS = "Gallery120854/gallery_726527_660614_120854/";
    static final String PROVIDER = "content://com.mivorio.dev660614.app726527.provider.FileAssetProvider/";

    /** The long-press menu item with the given title, as the view builds the menu. */
    static MenuItem contextItem(View view, String title) {
        // A fresh menu is built on each call, so the returned item belongs to this menu. An
        // unknown title fails the test with AssertionError instead of returning null.
        ContextMenuBuilder menu = new ContextMenuBuilder(view.getContext());
        view.createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().toString().equals(title)) {
                return menu.getItem(i);
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    static void assertSharesPhoto(Activity activity, String file) {
        // getNextStartedActivity removes the recorded intent it returns, so each call checks one
        // start and a second share needs its own recorded start.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // Example: for "photo_02.jpg" the EXTRA_STREAM must equal PROVIDER + ASSETS +
        // "photo_02.jpg".
        assertEquals(Uri.parse(PROVIDER + ASSETS + file), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /**
     * Copies the stream in 4096-byte chunks until read returns -1, then closes it, so the caller
     * must not use the stream afterwards.
     */
    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    @Test
    public void indexLongPressSharesThatCellsPhoto() {
        Gallery120854 activity = Robolectric.buildActivity(Gallery120854.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycler);

        // Cell 1, the second cell, maps to photo_02.jpg, because the file names count from 01.
        assertTrue(activity.onContextItemSelected(contextItem(grid.getChildAt(1), "Share")));
        assertSharesPhoto(activity, "photo_02.jpg");
    }

    @Test
    public void photoScreenSharesTheCurrentPageFromTheActionBarAndTheLongPress() {
        Gallery120854_Content activity = Robolectric.buildActivity(Gallery120854_Content.class, PhotoScreenTest.openAt(2)).setup().get();
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        MenuItem share = menu.findItem(R.id.share);
        // The share item must carry an icon, so it can appear in the action bar.
        assertTrue(share.getIcon() != null);

        assertTrue(activity.onOptionsItemSelected(share));
        // Page 2 maps to photo_03.jpg, and the long press below must share the same file as the
        // action-bar item.
        assertSharesPhoto(activity, "photo_03.jpg");

        View photo = PhotoScreenTest.page(activity, 2).findViewById(R.id.photo);
        assertTrue(activity.onContextItemSelected(contextItem(photo, "Share")));
        assertSharesPhoto(activity, "photo_03.jpg");
    }

    /** A photo screen whose first photo entry is empty. */
    public static class EmptyEntryScreen extends Gallery120854_Content {
        /**
         * Created on the first getResources call and then reused, so every lookup goes through the
         * same wrapper.
         */
        Resources resources;

        @Override
        public Resources getResources() {
            if (resources == null) {
                final Resources base = super.getResources();
                // The wrapper is built from the base's assets, display metrics and configuration,
                // so everything except the overridden string array resolves as the base would.
                resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public String[] getStringArray(int id) {
                        String[] entries = base.getStringArray(id);
                        // Only the photo file list is changed. Its entry 0 becomes empty, so page
                        // 0 has no file to share.
                        if (id == R.array.Gallery120854_photo_files) {
                            entries[0] = "";
                        }
                        return entries;
                    }
                };
            }
            return resources;
        }
    }

    @Test
    public void sharingAPageWithNoPhotoStartsNothing() {
        // No intent is given, so the screen opens on page 0, the emptied entry.
        Gallery120854_Content activity = Robolectric.buildActivity(EmptyEntryScreen.class).setup().get();
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        // The share item still counts as handled even though no chooser is started.
        assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.share)));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void providerServesTheSharedPhoto() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = Uri.parse(PROVIDER + ASSETS + "photo_01.jpg");
        byte[] asset = read(RuntimeEnvironment.getApplication().getAssets().open(ASSETS + "photo_01.jpg"));

        // With a null projection the cursor must still report the OpenableColumns display name and
        // size, plus a "mime_type" column.
        Cursor cursor = resolver.query(uri, null, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("photo_01.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        // The reported size must equal the asset's byte count when the asset is read directly.
        assertEquals(asset.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex("mime_type")));
        assertEquals("image/jpeg", resolver.getType(uri));

        assertArrayEquals(asset, read(resolver.openInputStream(uri)));
        AssetFileDescriptor typed = resolver.openTypedAssetFileDescriptor(uri, "image/*", null);
        assertArrayEquals(asset, read(typed.createInputStream()));
    }

    @Test
    public void providerRefusesAUriNamingNoAsset() {
        // This URI points into the asset folder but names a file that is not there.
        Uri uri = Uri.parse(PROVIDER + ASSETS + "missing.jpg");
        try {
            RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri);
            fail();
        } catch (FileNotFoundException e) {
            // Opening must throw FileNotFoundException rather than return a stream, and the test
            // checks its message text exactly, including the URI.
            assertEquals("Unable to open file " + uri, e.getMessage());
        }
    }
}
