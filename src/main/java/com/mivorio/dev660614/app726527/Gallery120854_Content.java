/*
 * A full-screen photo viewer that pages through images shipped as assets and listed in a
 * string-array resource, and lets the user share the shown image or set it as wallpaper.
 * PhotoPagerAdapter builds a PhotoViewerFragment for each position and keeps weak references to
 * them, so the page-change callbacks and the caption toggle can push caption visibility to live
 * pages. A wallpaper request goes through checkStoragePermission, then possibly
 * onRequestPermissionsResult, then setAsWallpaper. setAsWallpaper either streams the asset to
 * WallpaperManager or copies it to public Pictures and offers a "set as" chooser. wallpaperPending
 * is shared with WallpaperChangedReceiver, which shows a success toast when the system reports the
 * change.
 */
package com.mivorio.dev660614.app726527;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery120854_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

	int currentIndex = -1;
    /**
     * When true, onCreate moves the pager to the page given by the "index_position" intent extra.
     */
    private boolean restoreIntentIndex = true;


    /**
     * Fixed when the activity is constructed; it gates the wallpaper menu entries and
     * setAsWallpaper.
     */
    private boolean wallpaperAllowed = !Capabilities.isWallpaperDisabled();
    private boolean shareAllowed = true;
	/**
	 * False here, so onCreateOptionsMenu removes the captions item and captions start hidden
	 * unless restored from saved state.
	 */
	private boolean captionsDefault = false;


	/**
	 * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
	 * activity.
	 */
	private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperChangedReceiver();
	/**
	 * Set just before a direct WallpaperManager write and cleared on failure or by the receiver
	 * after its toast, so the success message follows a write this activity started.
	 */
	private boolean wallpaperPending = false;

	private boolean captionsVisible = captionsDefault;
	/**
	 * Assigned in onCreate before the adapter exists, because getItem hands it to every new
	 * fragment.
	 */
	private ImageLoader imageLoader = null;

    /**
     * Copies the asset at index into a folder under public Pictures with a name that clashes with
     * nothing there, then asks the media scanner to index it. It returns the file: Uri, or null
     * when the index has no photo. Wallpaper copies are renamed while keeping the extension: an
     * asset "sunset.png" becomes wallpaper.png, then wallpaper1.png if that name is taken. If the
     * copy fails, the partial file is deleted and a toast shown, but the Uri is still returned.
     */
    private Uri copyPhotoToPictures(int index, boolean isWallpaper) {
        String assetFileName = getPhotoPath(index);
        if (assetFileName != "") {
            Uri assetUri = Uri.parse(assetFileName);
            if (assetUri != null) {
                String assetTitle = assetUri.getLastPathSegment();
                // The extension keeps its leading dot, taken from the last dot, so "a.b.jpg"
                // yields ".jpg".
                String assetExt = assetTitle.substring(assetTitle.lastIndexOf("."));

                if (isWallpaper) {
                    if (assetTitle == null || "".equals(assetTitle)) {
                        assetTitle = "wallpaper";
                        assetExt = ".jpg";
                    }
                    else {
                        assetExt = assetTitle.substring(assetTitle.lastIndexOf("."));
                        assetTitle = "wallpaper";
                    }
                }
                else {
                    if (assetTitle == null || "".equals(assetTitle)) {
                        assetTitle = "image";
                        assetExt = ".jpg";
                    }
                }


                File pictureDir = null;
                // From Froyo on, the public Pictures directory comes from the platform API; older
                // builds build the same path by string concatenation.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    pictureDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Sonic Wallpaper P");
                }
                else {
                    pictureDir = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "Sonic Wallpaper P");
                }
                // Creates the whole folder chain on first use.
                if (!pictureDir.exists()) {
                    pictureDir.mkdirs();
                }

                String pictureDirPath = pictureDir.getAbsolutePath();
                String targetPath = null;
                if (pictureDirPath != null) {
                    targetPath = uniqueFileUri(pictureDirPath, assetTitle, assetExt);
                }
                Uri targetUri = null;
                File targetFile = null;
                if (targetPath != null) {
                    targetUri = Uri.parse(targetPath);
                    if (targetUri != null) {
                        targetFile = new File(targetUri.getPath());
                    }
                }
                if (targetFile != null) {
                    try {
                        // openFd works only for assets stored uncompressed in the package;
                        // otherwise it throws, and the catch below removes the file.
                        copyAsset(getResources().getAssets().openFd(assetFileName), targetFile);


                        // Scanning is asynchronous, which is why setAsWallpaper also handles a
                        // file the MediaStore has not yet indexed.
                        final Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetUri);
                        sendBroadcast(scanIntent);

                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        targetFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                return targetUri;
            }
        }
        return null;
    }

    // Appends 1, 2, ... to the title until the file name is free.
    private static String uniqueFileUri(String directory, String title, String ext){
        String retFile = title+ext;
        File target = new File(directory, retFile);
        int uq = 0;
        while (target.exists()) {
            uq++;
            retFile = title+(uq)+ext;
            target = new File(directory, retFile);
        }
        return "file://"+directory+File.separator+retFile;
    }

	/**
	 * Streams the asset into dstFile in 8 KB chunks and closes both streams in finally. Any
	 * IOException is printed and rethrown, so copyPhotoToPictures can delete the partial file.
	 */
	private static void copyAsset(AssetFileDescriptor srcFile, File dstFile) throws IOException {
        final int downloadBufferSize = 8192;
        byte[] data = new byte[downloadBufferSize];
        BufferedInputStream s = null;
        BufferedOutputStream w = null;
        try {
            s = new BufferedInputStream(srcFile.createInputStream());
            w = new BufferedOutputStream(new FileOutputStream(dstFile));
            int bytes;
            while ((bytes = s.read(data)) != -1) {
                w.write(data, 0, bytes);
            }
        }
        catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        }
        finally {
            try {
                if (s!=null) {
                    s.close();
                }
                if (w!=null) {
                    w.close();
                }
            }
            catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

	/**
	 * Wraps an ACTION_SEND intent in a chooser. The stream URI joins the app's FileAssetProvider
	 * authority with the asset path. The result is null when sharing is off or the index has no
	 * photo. The MIME type is always image/jpeg, whatever the file extension.
	 */
	private Intent createShareIntent(int currentItem) {
    	Intent share = null;
    	if (shareAllowed) {
	        share = new Intent(android.content.Intent.ACTION_SEND);
	        share.setType("image/jpeg");
	        String imagePath = getPhotoPath(currentItem);
	        if (imagePath != "")
	        {
	            share.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev660614.app726527.provider.FileAssetProvider"+"/"+imagePath));
	
	        } else {
	        	share = null;
	        }
	        if (share != null) {
	        	share = Intent.createChooser(share, getString(R.string.share_using));
	        }
    	}

        return share;
	}

	/**
	 * Maps a pager index to an asset-relative path. Index 0 with entry "a.jpg" gives
	 * "Gallery120854/gallery_726527_660614_120854/a.jpg". An out-of-range index or a blank entry
	 * returns "", which every caller treats as "no photo".
	 */
	private String getPhotoPath(int currentItem){

		String[] photos = getResources().getStringArray(R.array.Gallery120854_photo_files);
		if (currentItem >= 0 && currentItem < photos.length && !(photos[currentItem].equals(""))){
			return "Gallery120854" + "/" + "gallery_726527_660614_120854" + "/" + photos[currentItem];
		} else {
			return "";
		}
	}

	/**
	 * There are two routes. Before Gingerbread, unless WallpaperFallback is preferred, the asset
	 * stream goes straight to WallpaperManager. Otherwise the image is copied to Pictures, matched
	 * to a MediaStore row and offered through an ACTION_ATTACH_DATA chooser. When no activity
	 * handles that intent, WallpaperFallback is launched if available, or else the asset is
	 * streamed directly.
	 */
	private void setAsWallpaper(int currentItem) {
        if (wallpaperAllowed) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperFallback.isPreferred()) {
                String imagePath = getPhotoPath(currentItem);if (imagePath != "") {
                    try {
                        // Raised before setStream so that the ACTION_WALLPAPER_CHANGED broadcast
                        // it causes finds the flag set and shows the success toast.
                        wallpaperPending = true;
                        final InputStream imageStream = getResources().getAssets().open(imagePath);
                        WallpaperManager.getInstance(this).setStream(imageStream);
                        imageStream.close();
                    } catch (final IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                String imagePath = getPhotoPath(currentItem);
                if (!"".equals(imagePath)) {
                    // wallpaperAllowed is true on this path, so the copy is named "wallpaper" plus
                    // the original extension.
                    Uri targetUri = copyPhotoToPictures(currentItem, wallpaperAllowed);

                    File targetFile = new File(targetUri.getPath());
                    String absolutePath = targetFile.getAbsolutePath();
                    Uri setWallpaperUri = null;
                    ContentResolver cr = getContentResolver();
                    final String sqlGetImageId = MediaStore.Images.Media._ID;
                    final String sqlImagePath = MediaStore.Images.Media.DATA + "=? ";
                    final String[] imageIdProjection = new String[] {sqlGetImageId};
                    final String[] sqlImageArgs = new String[] {absolutePath};
                    // Looks up the MediaStore row whose DATA column equals the copy's absolute
                    // path, asking only for its _ID.
                    Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,imageIdProjection, sqlImagePath, sqlImageArgs, null);

                    if (cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        setWallpaperUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    }
                    else if(targetFile.exists()){
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, absolutePath);
                        setWallpaperUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                    }
                    if (cursor != null) {
                        cursor.close();
                    }

                    // Without a content URI nothing is launched and no message is shown.
                    if (setWallpaperUri != null) {
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);

                        intent.setDataAndType(setWallpaperUri, "image/*");
                        intent.putExtra("mimeType", "image/*");


                        final String requestChooser = getString(R.string.set_as_chooser_title);
                        Intent chooser = Intent.createChooser(intent,requestChooser);
                        // NEW_TASK lets the chosen "set as" app start in its own task.
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivity(chooser);
                        }
                        catch (ActivityNotFoundException e) {
                            if(WallpaperFallback.isAvailable()) {
                                WallpaperFallback.launch(this);
                            }
                            else {
                                try {
                                    if (imagePath != "") {
                                        try {
                                            wallpaperPending = true;
                                            final InputStream imageStream = getResources()
                                                    .getAssets().open(imagePath);
                                            WallpaperManager.getInstance(this)
                                                    .setStream(imageStream);
                                            imageStream.close();
                                        } catch (final IOException ioex) {
                                            wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                                catch (NullPointerException npe) {
                                }
                            }
                        }
                    }
                }
            }
        }
	}

	@Override
	public final void onPageScrollStateChanged(int value) {

	}

	/**
	 * Refreshes both the page at position and the one after it, since during a swipe both are on
	 * screen. position+1 past the last page is dropped by refreshFragment's range check.
	 */
	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	    refreshFragment(position, captionsVisible, false);
        refreshFragment(position+1, captionsVisible, false);
	}

	@Override
	public final void onPageSelected(int position) {
        pager.activeView = null;
        refreshFragment(position, captionsVisible, false);
	}

    @Override
    protected final boolean shouldShowHomeUp() {
        return true;
    }

	/**
	 * instantiateItem returns the adapter's existing fragment for the position or creates one, and
	 * records it in fragmentRefs. Positions outside 0..count-1 are ignored.
	 */
	private void refreshFragment(int position, boolean captionsVisible, boolean specificFragmentOnly) {

		if (position >= 0 && position < pagerAdapter.getCount()) {
			PhotoViewerFragment f = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, position);
			if (f != null) {
                f.setCaptionVisible(captionsVisible, specificFragmentOnly);
			}
		}
	}

	/**
	 * fragmentRefs maps a position to the fragment last instantiated there. It is replaced on each
	 * instantiateItem and cleared on destroyItem. The weak references let the caption toggle reach
	 * live pages without keeping destroyed ones in memory.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();
		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public final int getCount() {
			// The count is read from the resource array on every call, so it always matches
			// getPhotoPath's bounds.
			return getResources().getStringArray(R.array.Gallery120854_photo_files).length;
		}

		@Override
		public final Fragment getItem(int position) {
			Fragment out = null;
            final Resources res = getResources();
            if (res != null) {
                final String[] photoList = res.getStringArray(R.array.Gallery120854_photo_files);
                final String[] photoTitles = res.getStringArray(R.array.Gallery120854_photo_titles);
                final String[] photoCaptions = res.getStringArray(R.array.Gallery120854_photo_captions);

                if (photoList != null && photoTitles != null && photoCaptions != null) {
                    final String path = "Gallery120854/gallery_726527_660614_120854/" + photoList[position];
                    final String title = photoTitles[position];
                    final String caption = photoCaptions[position];

                    out = PhotoViewerFragment.newInstance(
                            path,
                            title,
                            caption,
                            captionsVisible,
                            imageLoader
                    );
                }
            }
			return out;
		}


        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // The reference is cleared but the map entry stays, so later lookups see get() return
            // null.
            WeakReference<Fragment> ref = fragmentRefs.get(position);
            if (ref != null) {
                ref.clear();
            }
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            Object obj = super.instantiateItem(container, position);

            if (obj != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) obj;
                WeakReference<Fragment> ref = fragmentRefs.get(position);
                if (ref != null) {
                    // Clears any older reference for this position before storing the new one.
                    ref.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }
            return obj;
        }
	}

	PhotoViewPager pager;
	PhotoPagerAdapter pagerAdapter;

	/**
	 * Static, so one policy object is shared by every instance of this activity.
	 */
	private static ActivityPolicy settings = new ActivityPolicy();
    
    @Override
    protected final boolean shouldShowAds() {
        return settings.allowsAds(this, "none");
    }

    @Override
    public final int getThemeResId() {
        int out = super.getThemeResId();

        // Swaps each unpinned detail theme for its pinned twin and passes any other theme through
        // unchanged.
        if (out == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            out = R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        else if (out == R.style.DetailOverrides_UnpinnedNoImage) {
            out = R.style.DetailOverrides_PinnedNoImage;
        }
        return out;
    }

    @Override
    protected final String getActionBarTitle() {
        return this.getString(R.string.Gallery120854_activity_title);
    }

    @Override
    protected final void applyLayout() {
        setContentView(R.layout.photo_main);
    }

	@Override
	protected final String getScreenName() {
		return "Photo";
	}

	@Override
	public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	public void onBackPressed() {
        super.onBackPressed();
	}

	/**
	 * Group ids match those added in onCreateContextMenu: 1 means wallpaper and 3 means share.
	 * Group 2 is consumed without any action.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean ret = false;
		int currentItem = pager.getCurrentItem();
		if (currentItem != -1) {
			switch (item.getGroupId()) {
			case 1:
                if (wallpaperAllowed) {
                    checkStoragePermission();
                }
				ret = true;
			break;
			case 2:

				ret = true;
			break;
			case 3:
				if (shareAllowed) {
	                Intent share = createShareIntent(currentItem);
	                if (share != null)
	                {
	                    startActivity(share);
	                }
                }
				ret = true;
			break;
			default:
				ret = super.onContextItemSelected(item);
			break;
			}
		} else {
			ret = super.onContextItemSelected(item);
		}
		return ret;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setupActivity();

		if (savedInstanceState != null) {
			// A saved bundle without the key defaults to visible captions, unlike a fresh start,
			// which uses captionsDefault.
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		} else {
			captionsVisible = captionsDefault;
		}
		// captionsVisible and imageLoader must be ready before the adapter is attached, because
		// getItem passes both to each new fragment.
		imageLoader = ImageLoader.getInstance(this);

		registerReceiver(wallpaperChangedReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        pager = findViewById(R.id.pager);
        // Converts a 16 dp gap between pages to pixels; at density 2.0 this gives 32 px.
        pager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);


        if (restoreIntentIndex) {
            Bundle extras = getIntent().getExtras();
            int value = -1;
            if (extras != null) {
                // A missing extra reads as -1, which leaves the pager on its first page.
                value = extras.getInt("index_position", -1);
            }
            if (value != -1) {
                pager.setCurrentItem(value, false);
            }
        }

		AdBannerHelper.loadBanner(this, findViewById(R.id.contentAdLayout), AdConfig.AdFormat.CONTENT);

	}

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
    		ContextMenu.ContextMenuInfo menuInfo) {
    	super.onCreateContextMenu(menu, v, menuInfo);

    	menu.setHeaderTitle(R.string.photo_context_menu_title);
    	if (wallpaperAllowed) {
    		menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
    	}
        if (shareAllowed) {
        	menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
		if (menu != null) {
			// Both removals depend on the item ids declared in the inflated menu resource.
			if (!captionsDefault) {
				menu.removeItem(R.id.captions);
			}
			if (!wallpaperAllowed) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}



        if (shareAllowed) {
            // Share is added in code rather than in the menu resource, and is always shown in the
            // action bar.
            MenuItem item = menu.add(Menu.NONE,R.id.share,Menu.NONE,R.string.options_menu_share);
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                item.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
	 	super.onDestroy();
        unregisterReceiver(wallpaperChangedReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;

        switch (item.getItemId()) {
        case R.id.share:
            Intent share = createShareIntent(pager.getCurrentItem());
            if (share != null) {
                startActivity(share);
            }
            ret = true;
        break;
        case R.id.set_as_wallpaper:
            checkStoragePermission();
            ret = true;
        break;
        case R.id.captions:
            // The current page is refreshed with specificFragmentOnly true; other live pages are
            // reached through the weak references with false. Pages already destroyed get the new
            // state from getItem when they are rebuilt.
            captionsVisible = !captionsVisible;

            int currentItem = pager.getCurrentItem();
            refreshFragment(currentItem, captionsVisible, true);

            for (int position = 0; position < pagerAdapter.getCount(); position++) {
                WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(position);
                Fragment fragment = null;
                if (ref != null) {
                    fragment = ref.get();
                }
            	PhotoViewerFragment f = (PhotoViewerFragment)fragment;
                if (position != currentItem) {
                    if (f != null) {
                        f.setCaptionVisible(captionsVisible, false);
                    }
                }
            }
            ret = true;
        break;
		default:
			ret = super.onOptionsItemSelected(item);
		}
		return ret;
	}

    private int permissionRequestCode;
	/**
	 * Writing the copy to Pictures needs WRITE_EXTERNAL_STORAGE. If it is already granted, the
	 * wallpaper is set at once. Otherwise a rationale dialog or a direct request runs, and the
	 * answer comes back to onRequestPermissionsResult with request code 2.
	 */
	private void checkStoragePermission() {

		this.permissionRequestCode = 2;
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

				final String message = this.getString(R.string.file_save_permission_request);
				final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

				    @Override
					public void onClick(DialogInterface dialog, int which) {
				    	switch (which){
				    	case DialogInterface.BUTTON_POSITIVE:
				    		ActivityCompat.requestPermissions(
                            	Gallery120854_Content.this,
					    		new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
					    		permissionRequestCode
                        	);
				        break;

				    	case DialogInterface.BUTTON_NEGATIVE:
				        break;
				    	}
				    }
				};

                new AlertDialog.Builder(this)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, listener)
                    .setNegativeButton(android.R.string.cancel, listener)
                    .create()
                    .show();


			} else {
                ActivityCompat.requestPermissions(
                	this,
                	new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                	2
                );
			}
		} else {

			setAsWallpaper(this.pager.getCurrentItem());
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
		case 2: {
			// Only one permission is requested, so only the first result is checked; denial or an
			// empty result does nothing.
			if (grantResults.length > 0 && grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED) {
				setAsWallpaper(this.pager.getCurrentItem());
			}
			return;
		}
		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		}
	}

	@Override
	protected void onPause() {
	 	super.onPause();
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Like onCreate, it defaults to visible captions when the key is absent.
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}

		super.onRestoreInstanceState(savedInstanceState);
	}
	@Override
	protected void onResume() {
	 super.onResume();
	}

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Stores the caption toggle so a recreated activity restores it in onCreate.
            savedInstanceState.putBoolean("CaptionState", captionsVisible);
        }
    }

	@Override
	protected void onStart() {
	 super.onStart();
	}

	@Override
	protected void onStop() {
	 super.onStop();
	}

	/**
	 * Receives every wallpaper change, but shows the toast only when this activity started the
	 * change, then clears the flag so the toast appears once.
	 */
	private final class WallpaperChangedReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

}
