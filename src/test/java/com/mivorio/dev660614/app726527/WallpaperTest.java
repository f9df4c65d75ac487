/*
 * Robolectric tests for "Set as wallpaper" from both screens. With storage permission, the photo
 * is copied from assets into a folder under the public Pictures directory, using the first free
 * file name. The copy is matched to a MediaStore row that is either found by a query or newly
 * inserted, and is offered through a chooser wrapping ACTION_ATTACH_DATA. Without permission, the
 * screen requests it with code 2, or first shows a rationale dialog, and resumes for the same
 * photo when the grant arrives. When nothing can take the attach intent, a wallpaper picker is
 * launched if one exists; otherwise the wallpaper is set directly and a single toast follows the
 * change broadcast. When wallpapers are unsupported, the wallpaper menu items are removed.
 */
package com.mivorio.dev660614.app726527;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.internal.view.menu.MenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    /**
     * This is the single permission that every request and result in these tests carries.
     */
    static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    final Application app = RuntimeEnvironment.getApplication();

    /** A WallpaperManager whose service fails to store the stream. */
    @Implements(WallpaperManager.class)
    public static class FailingWallpaperManager extends ShadowWallpaperManager {
        /**
         * setStream declares no checked exception, so fail rethrows the IOException with E
         * inferred as RuntimeException. That lets the app's failure path see it.
         */
        @Implementation
        protected int setStream(InputStream data, Rect visibleCropHint, boolean allowBackup, int which) {
            return WallpaperTest.<RuntimeException>fail(new IOException("no space"));
        }
    }

    /** Throws a checked exception where the shadow's signature declares none, as the service does. */
    @SuppressWarnings("unchecked")
    static <E extends Throwable> int fail(Throwable e) throws E {
        // The cast to E is erased at runtime, so the checked exception is thrown unchanged. The
        // int return type lets callers use the call as a return value.
        throw (E) e;
    }

    Gallery120854 index() {
        return Robolectric.buildActivity(Gallery120854.class).setup().get();
    }

    Gallery120854_Content photoScreen(int page) {
        return Robolectric.buildActivity(Gallery120854_Content.class, PhotoScreenTest.openAt(page)).setup().get();
    }

    /**
     * Picks "Set as wallpaper" from the cell's own context menu, and ignores whether the activity
     * reports it as handled.
     */
    static void setFromIndex(Gallery120854 activity, int cell) {
        RecyclerView grid = activity.findViewById(R.id.recycler);
        activity.onContextItemSelected(ShareTest.contextItem(grid.getChildAt(cell), "Set as wallpaper"));
    }

    static void setFromOptions(Gallery120854_Content activity) {
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.findItem(R.id.set_as_wallpaper));
    }

    static File wallpaperDir() {
        // Every copy is written into this subfolder of the public Pictures directory.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Sonic Wallpaper P");
    }

    /** The "Set as" chooser started last carries the MediaStore row of the copied photo. */
    static void assertSetAsChooser(Activity activity, Uri row, String copy, String asset) throws IOException {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        assertEquals(row, attach.getData());
        assertArrayEquals(ShareTest.read(RuntimeEnvironment.getApplication().getAssets().open(ShareTest.ASSETS + asset)),
                ShareTest.read(new FileInputStream(new File(wallpaperDir(), copy))));
    }

    @Test
    public void storagePermissionIsAskedFirstAndAGrantResumesForTheSamePhoto() throws IOException {
        Gallery120854 index = index();
        setFromIndex(index, 1);
        // Without a grant, the first step is a permission request with code 2, which the shadow
        // also records as a started ACTION_REQUEST_PERMISSIONS intent.
        ShadowActivity.PermissionsRequest request = shadowOf(index).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(STORAGE, request.requestedPermissions);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(index).getNextStartedActivity().getAction());

        // A denial and an empty result array, as a cancelled request gives, must both start
        // nothing.
        index.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        index.onRequestPermissionsResult(2, STORAGE, new int[0]);
        assertNull(shadowOf(index).getNextStartedActivity());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A grant for code 2 resumes for cell 1, photo_02.jpg. The first copy is named
        // wallpaper.jpg and the inserted row's URI ends in /1.
        index.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        assertSetAsChooser(index, Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), "wallpaper.jpg", "photo_02.jpg");
    }

    @Test
    public void afterADenialTheRationaleShowsAndOnlyItsPositiveButtonAsks() throws IOException {
        // With the rationale flag set, the screen must show a dialog instead of requesting the
        // permission directly.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        Gallery120854_Content screen = photoScreen(2);
        setFromOptions(screen);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(screen).getLastRequestedPermission());

        // The negative button closes the dialog without making any request.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(screen).getLastRequestedPermission());
        setFromOptions(screen);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(screen).getLastRequestedPermission().requestCode);

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Drains the recorded permission-request intent, so the next intent read is the chooser.
        shadowOf(screen).getNextStartedActivity();
        screen.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        assertSetAsChooser(screen, Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), "wallpaper.jpg", "photo_03.jpg");
    }

    @Test
    public void eachCopyGetsAFreeNameAndAMediaStoreRowFoundOrInserted() throws IOException {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery120854_Content screen = photoScreen(0);
        View photo = PhotoScreenTest.page(screen, 0).findViewById(R.id.photo);
        // The permission is already held here, so the long press goes straight to copying and to
        // the chooser.
        screen.onContextItemSelected(ShareTest.contextItem(photo, "Set as wallpaper"));
        Uri inserted = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1");
        assertSetAsChooser(screen, inserted, "wallpaper.jpg", "photo_01.jpg");
        ShadowContentResolver resolver = shadowOf(app.getContentResolver());
        // The inserted row's DATA column must hold the copy's absolute path.
        assertEquals(new File(wallpaperDir(), "wallpaper.jpg").getAbsolutePath(),
                resolver.getInsertStatements().get(0).getContentValues().getAsString(MediaStore.MediaColumns.DATA));

        // The media scanner has indexed the next copy by now: its row is used, not a new one.
        RoboCursor row = new RoboCursor();
        row.setColumnNames(java.util.Collections.singletonList(MediaStore.MediaColumns._ID));
        row.setResults(new Object[][]{{7}});
        // From here on, any query on the images URI returns one row with _ID 7.
        resolver.setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        Gallery120854 index = index();
        // wallpaper.jpg already exists from the first copy, so this copy becomes wallpaper1.jpg.
        // The queried row 7 is used, and the insert count stays at 1.
        setFromIndex(index, 2);
        assertSetAsChooser(index, Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/7"), "wallpaper1.jpg", "photo_03.jpg");
        assertEquals(1, resolver.getInsertStatements().size());
    }

    @Test
    public void withNoSetAsHandlerTheWallpaperIsSetDirectlyAndItsBroadcastToastsOnce() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With checkActivities on, intents that resolve to no activity cannot be started, and no
        // activity here accepts ACTION_ATTACH_DATA.
        shadowOf(app).checkActivities(true);
        Gallery120854 index = index();
        // A change broadcast sent before any wallpaper was set must not show a toast.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());

        setFromIndex(index, 0);
        // Setting directly stores a bitmap for FLAG_SYSTEM, and the toast waits for the change
        // broadcast.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(640, wallpaper.getWidth());
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // Two broadcasts after one set must still give exactly one "Wallpaper set" toast.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withNoSetAsHandlerThePickerIsLaunchedWhenPresent() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app).checkActivities(true);
        ComponentName picker = new ComponentName("com.example.picker", "com.example.picker.Pick");
        // The registered activity accepts ACTION_SET_WALLPAPER in the default category, so it can
        // be resolved as a picker.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(picker);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(picker, filter);

        Gallery120854_Content screen = photoScreen(1);
        setFromOptions(screen);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(screen).getNextStartedActivity().getAction());
        // When a picker is present, the wallpaper is not written directly.
        assertNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    @Config(shadows = FailingWallpaperManager.class)
    public void aFailedWallpaperWriteShowsTheFailureToast() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app).checkActivities(true);
        Gallery120854_Content screen = photoScreen(1);
        setFromOptions(screen);
        // The failure toast shows at once. A later change broadcast must not add a second toast.
        assertEquals("Failed to set the wallpaper", ShadowToast.getTextOfLatestToast());
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void unsupportedWallpapersRemoveTheWallpaperItems() {
        // With wallpapers unsupported, the cell menu keeps only Share and the options menu drops
        // set_as_wallpaper but keeps share. The photo long-press menu is left with one item.
        shadowOf(WallpaperManager.getInstance(app)).setIsWallpaperSupported(false);
        RecyclerView grid = index().findViewById(R.id.recycler);
        android.view.ContextMenu cellMenu = new com.android.internal.view.menu.ContextMenuBuilder(app);
        grid.getChildAt(0).createContextMenu(cellMenu);
        assertEquals(1, cellMenu.size());
        assertEquals("Share", cellMenu.getItem(0).getTitle().toString());

        Gallery120854_Content screen = photoScreen(0);
        MenuBuilder options = new MenuBuilder(screen);
        screen.onCreateOptionsMenu(options);
        assertNull(options.findItem(R.id.set_as_wallpaper));
        assertNotNull(options.findItem(R.id.share));
        android.view.ContextMenu photoMenu = new com.android.internal.view.menu.ContextMenuBuilder(screen);
        PhotoScreenTest.page(screen, 0).findViewById(R.id.photo).createContextMenu(photoMenu);
        assertEquals(1, photoMenu.size());
    }
}
