/*
 * Shows a grid of photo thumbnails read from bundled assets and offers each photo, through a
 * context menu, as a wallpaper or as a shared image. onCreate works out a square thumbnail size
 * and column count from the display before building PhotoAdapter, which loads thumbnails with
 * ImageLoader and opens a detail screen on tap. Setting a wallpaper may first ask for storage
 * permission, saving the position so onRequestPermissionsResult can resume applyWallpaper.
 * applyWallpaper exports the asset to the public Pictures folder, looks up or inserts its
 * MediaStore row and opens a "set as" chooser, falling back to WallpaperManager. The
 * wallpaperSetPending flag is shared with a receiver registered in onCreate and removed in
 * onDestroy.
 */
package com.mivorio.dev660614.app726527;

import android.Manifest;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery120854 extends MivorioActivity {
    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getScreenName() {
        return "Photo Index";
    }

    @Override
    protected final String getActionBarTitle() {
        return getString(R.string.Gallery120854_activity_title);
    }

    @Override
    protected final boolean shouldShowAds() {
        // Whether ads are shown is decided by the shared static policy, with "none" as its key.
        return policy.allowsAds(this, "none");
    }

    @Override
    protected final boolean isDrawerEnabled() {
        return false;
    }

    @Override
    protected final void applyLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean handled = true;
        // The item id carries the adapter position and the group id carries the action (1
        // wallpaper, 3 share), as set in onCreateContextMenu; a position of -1 sends the item to
        // the default branch.
        int position = item.getItemId();
        switch (position != -1 ? item.getGroupId() : -1) {
            case 3:
                if (canShare) {
                    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                    intent.setType("image/jpeg");
                    // The path is relative to the assets root; appended to the provider URI, it
                    // becomes "/Gallery120854/…", which FileAssetProvider trims back to this same
                    // asset name.
                    String selectedImage = getAssetPath(position);
                    if (selectedImage != "") {
                        intent.putExtra(Intent.EXTRA_STREAM,
                                Uri.parse("content://com.mivorio.dev660614.app726527.provider.FileAssetProvider/" + selectedImage));
                        intent = Intent.createChooser(intent, getString(R.string.share_using));
                    } else {
                        intent = null;
                    }

                    if (intent != null) {
                        startActivity(intent);
                    }
                }
                break;

            case 1:
                if (canSetWallpaper) {
                    // The request code and position are stored so that onRequestPermissionsResult
                    // can apply the same photo once the permission dialog returns.
                    requestCode = 2;
                    selectedPosition = position;

                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {

                        // Should we show an explanation?
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                            // Only the positive button starts the permission request; cancelling
                            // leaves nothing pending.
                            final String message = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case Dialog.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Gallery120854.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
                                            break;

                                        default:
                                    }
                                }
                            };

                            new android.support.v7.app.AlertDialog.Builder(this)
                                    .setMessage(message)
                                    .setPositiveButton(android.R.string.ok, listener)
                                    .setNegativeButton(android.R.string.cancel, listener)
                                    .create()
                                    .show();

                        } else {
                            // No explanation needed, we can request the permission.
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        }
                    } else {
                        // Permission is already granted, so the wallpaper is applied straight
                        // away.
                        applyWallpaper(position);
                    }
                }
                break;

            case 2:
                // The context menu built in this class adds only groups 1 and 3; group 2 is
                // consumed with no action.
                break;

            default:
                // Unknown groups go to the base activity, whose result becomes the return value.
                handled = super.onContextItemSelected(item);
                break;
        }
        return handled;
    }

    private void applyWallpaper(int position) {
        if (canSetWallpaper) {
            // The main branch exports the file and hands it to a "set as" chooser; the other
            // branch writes the asset to the wallpaper directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperFallback.isPreferred()) {
                String selectedImage = getAssetPath(position);
                if (selectedImage != "") {
                    Uri imageUri = exportPhoto(position, canSetWallpaper);

                    File f = new File(imageUri.getPath());
                    String path = f.getAbsolutePath();
                    Uri uri = null;
                    // Finds a MediaStore row whose DATA equals the exported path, so an existing
                    // entry is reused rather than inserted again.
                    Cursor cursor = getContentResolver().query(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.MediaColumns._ID}, MediaStore.MediaColumns.DATA + "=? ", new String[]{path}, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        uri = Uri.withAppendedPath(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if (f.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.MediaColumns.DATA, path);
                        uri = getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }

                    if (uri != null) {
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(uri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        // NEW_TASK lets the chooser start as a separate task.
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivity(chooser);
                        } catch (ActivityNotFoundException e) {
                            // No app handles ATTACH_DATA: the fallback is tried first, otherwise
                            // the asset is streamed into WallpaperManager.
                            if (WallpaperFallback.isAvailable()) {
                                WallpaperFallback.launch(this);
                            } else {
                                try {
                                    if (selectedImage != "") {
                                        try {
                                            // Set before setStream so that WallpaperReceiver, on
                                            // ACTION_WALLPAPER_CHANGED, shows the success toast;
                                            // cleared on failure so that a later unrelated change
                                            // shows nothing.
                                            wallpaperSetPending = true;
                                            InputStream istr = getResources().getAssets().open(selectedImage);

                                            WallpaperManager wpm = WallpaperManager.getInstance(this);
                                            wpm.setStream(istr);
                                            istr.close();
                                        } catch (IOException e2) {
                                            wallpaperSetPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException en) {
                                    // ignored
                                }
                            }
                        }
                    }
                }
            } else {
                String selectedImage = getAssetPath(position);
                if (selectedImage != "") {
                    try {
                        wallpaperSetPending = true;
                        InputStream istr = getResources().getAssets().open(selectedImage);

                        WallpaperManager wpm = WallpaperManager.getInstance(this);
                        wpm.setStream(istr);
                        istr.close();
                    } catch (IOException e) {
                        wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered for the activity's lifetime and paired with unregisterReceiver in onDestroy;
        // the receiver only reacts while wallpaperSetPending is true.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, intentFilter);

        // -1 means the index is unset; it is resolved once and kept after that.
        if (activityIndex == -1) {
            activityIndex = NavigationHelper.getActivityIndex(this);
        }

        setupActivity();


        // Actual UI setup
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            // The column count is rounded up and thumbnails shrink to fill the width. For a
            // 1080x1920 display: min(360, 640)=360, 1080/360=3, and 3 < 3.0 is false, so 3 columns
            // of 360. For 1000x1920: min(333, 640)=333, 1000/333=3, and 3 < 3.003 adds a fourth
            // column, so 1000/4=250.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailSize;
            if (columnCount < (((double) display.getWidth()) / thumbnailSize)) {
                columnCount = columnCount + 1;
            }
            thumbnailSize = display.getWidth() / columnCount;

            // use this setting to improve performance if you know that changes
            // in content do not change the layout size of the RecyclerView
            recyclerView.setHasFixedSize(true);

            // use a linear layout manager by default
            switch (layoutMode) {
                case 0:
                    layoutManager = (new LinearLayoutManager(this));
                    break;

                case GALLERY_GRID:
                    layoutManager = (new GridLayoutManager(this, columnCount));
                    break;

                default:
                    layoutManager = (new LinearLayoutManager(this));
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);

            // specify an adapter
            adapter = new PhotoAdapter(this);
            // Spacing between items is added only in grid mode.
            if (Gallery120854.this.layoutMode == GALLERY_GRID) {
                recyclerView.addItemDecoration(new ItemSpacingDecoration(this));
            }
            recyclerView.setAdapter(adapter);
        }

        LinearLayout layoutReference = findViewById(R.id.contentAdLayout);
        // Loads a content-format banner into the contentAdLayout container.
        AdBannerHelper.loadBanner(this, layoutReference, AdConfig.AdFormat.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must match the registerReceiver call in onCreate; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    applyWallpaper(selectedPosition);
                }
                break;
            }

            default:
                super.onRequestPermissionsResult(requestCode,
                        permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private int lastIndex = -1;
    /**
     * Static, so one policy object is shared by every instance of this activity.
     */
    private static MivorioActivity.ActivityPolicy policy = new MivorioActivity.ActivityPolicy();
    /**
     * Read once when the activity is constructed; it controls both the context menu entry and
     * applyWallpaper.
     */
    private boolean canSetWallpaper = !Capabilities.isWallpaperDisabled();
    private boolean canShare = true;
    int requestCode;
    private int selectedPosition;
    /**
     * Shared between the direct setStream path and WallpaperReceiver.
     */
    private boolean wallpaperSetPending = false;

    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Only wallpaper changes this activity started produce the toast, once each, because
            // the flag is cleared here.
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }

    /**
     * Stays -1 until onCreate resolves it through NavigationHelper.
     */
    int activityIndex = -1;

    private Uri exportPhoto(int position, boolean forWallpaper) {
        Uri result = null;

        String selectedImage = getAssetPath(position);
        if (selectedImage != "") {
            Uri imageUri = Uri.parse(selectedImage);

            if (imageUri != null) {
                String fileName = imageUri.getLastPathSegment();

                // The extension keeps its dot, for example ".jpg".
                String extension = fileName.substring(fileName.lastIndexOf("."));
                if (forWallpaper) {
                    String name = "wallpaper";
                    if (fileName != null && !"".equals(fileName)) {
                        name = "wallpaper";
                        extension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = name;
                    } else {
                        fileName = name;
                        extension = ".jpg";
                    }
                } else {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "image";
                        extension = ".jpg";
                    }
                }

                File baseDir;
                // Both branches point at the same subfolder of the public Pictures directory; the
                // newer API is used where it exists.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    baseDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Sonic Wallpaper P");
                } else {
                    baseDir = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "Sonic Wallpaper P");
                }
                if (!baseDir.exists()) {
                    // Creates the folder and any missing parents on the first export.
                    baseDir.mkdirs();
                }

                String path = baseDir.getAbsolutePath();
                if (path != null) {
                    path = uniqueFilePath(path, fileName, extension);
                }
                if (path != null) {
                    result = Uri.parse(path);
                }
                if (result != null) {
                    File saveFile = new File(result.getPath());

                    try {
                        // After the copy, the media-scanner broadcast asks MediaStore to index the
                        // file, which the DATA lookup in applyWallpaper relies on.
                        copyAssetToFile(getResources().getAssets().openFd(selectedImage), saveFile);

                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result);
                        sendBroadcast(scanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        saveFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return result;
    }

    private String getAssetPath(int position) {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery120854_photo_files);

        // The position comes from the adapter, which lists Gallery120854_photo_index_files, but it
        // indexes Gallery120854_photo_files, so both arrays must match entry for entry; an empty
        // entry maps to "", which callers treat as no image.
        return (!"".equals(photoFiles[position]) ? "Gallery120854/gallery_726527_660614_120854/" + photoFiles[position] : "");
    }

    private static String uniqueFilePath(String baseDir, String filename, String extension) {
        String currentFilename = filename + extension;
        File currentFile = new File(baseDir, currentFilename);
        int suffix = 0;
        while (currentFile.exists()) {
            suffix++;
            currentFilename = filename + suffix + extension;
            currentFile = new File(baseDir, currentFilename);
        }
        return "file://" + baseDir + File.separator + currentFilename;
    }

    private static void copyAssetToFile(AssetFileDescriptor afd, File destFile) throws IOException {
        InputStream fin = null;
        OutputStream out = null;
        try {
            // Copies in 8 KB chunks until read returns -1 at end of stream.
            final byte[] buf = new byte[8192];
            int bytesRead;
            fin = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destFile));

            while ((bytesRead = fin.read(buf)) != -1) {
                out.write(buf, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Rethrown after logging so that exportPhoto can delete the partial file and report
            // the failure.
            throw e;
        } finally {
            try {
                if (fin != null) {
                    fin.close();
                }
                if (out != null) {
                    // Closing the buffered output flushes its last bytes, so a write failure can
                    // also surface here and is rethrown.
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Lists one item per entry of Gallery120854_photo_index_files; each row is a square thumbnail
     * that opens the detail screen on tap and can offer a context menu.
     */
    final public class PhotoAdapter extends RecyclerView.Adapter {
        /**
         * Provide a reference to the type of views that you are using (custom ViewHolder)
         */
        public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            public PhotoViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);

                // The context menu is attached only when at least one of its two actions is
                // enabled.
                if (canSetWallpaper || canShare) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Uses the square size computed in onCreate, which runs before the adapter
                    // creates any holders.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View view) {
                int position = getAdapterPosition();
                try {
                    // The detail activity is looked up by name; if the class cannot be loaded, the
                    // tap does nothing. The position is passed as "index_position", and CLEAR_TOP
                    // reuses an existing instance in the back stack.
                    Class<?> intentClass = Class.forName("com.mivorio.dev660614.app726527.Gallery120854_Content");
                    Intent intent = new Intent(Gallery120854.this, intentClass);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("index_position", position);

                    ActivityActions.start(Gallery120854.this, intent);
                } catch (ClassNotFoundException e) {
                    // not found
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                int position = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper) {
                    // The group ids 1 and 3 match the cases in onContextItemSelected, and the item
                    // id carries the row's position.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (canShare) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

        /**
         * Filled when the adapter is constructed, through the enclosing activity's resources.
         */
        String[] photoFiles = getResources().getStringArray(R.array.Gallery120854_photo_index_files);

        private Context context = null;
        private final LayoutInflater inflater;

        private ImageLoader thumbnailLoader = null;

        public PhotoAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            thumbnailLoader = ImageLoader.getInstance(context);
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
            if (photoHolder != null && photoHolder.thumbnail != null) {
                // Uses the same asset folder as getAssetPath, but takes its file name from the
                // index array.
                String url = "Gallery120854/gallery_726527_660614_120854/" + photoFiles[position];

                TagCheckingImageTarget target = new TagCheckingImageTarget(photoHolder.thumbnail, url);
                // The tag marks which URL this view is waiting for; if the loader returns a
                // drawable right away, it is shown and the tag is cleared.
                photoHolder.thumbnail.setTag(url);

                BitmapDrawable result = thumbnailLoader.loadDrawable(url, target);
                if (result != null) {
                    photoHolder.thumbnail.setImageDrawable(result);
                    photoHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);

            return new PhotoViewHolder(v);
        }
    }

    /**
     * Both are zero until onCreate computes them from the display.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;

    private int layoutMode = GALLERY_GRID;

    static private final int GALLERY_GRID = 1;
}
