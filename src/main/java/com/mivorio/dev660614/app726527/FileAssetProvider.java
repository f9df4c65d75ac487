/*
 * Serves the app's bundled assets through content URIs, treating the URI path without its leading
 * slash as the asset name. openAssetFile and openTypedAssetFile resolve that name in the same way
 * and open it with AssetManager.openFd. query also opens the asset, but only to read its length,
 * and returns a one-row metadata cursor. The AssetManager is taken in onCreate, so it must run
 * before any open or query. Every URI is reported as JPEG, and delete, insert, update and openFile
 * change nothing.
 */
package com.mivorio.dev660614.app726527;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    /**
     * Set in onCreate; every open and query goes through it, so it stays null until the provider
     * is created.
     */
    private AssetManager assets;

    /**
     * Builds the text of the FileNotFoundException from a string resource formatted with the URI,
     * using the application singleton rather than this provider's context.
     */
    private static String errorMessage(Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Deleting is not supported; it reports zero affected rows.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // The type is fixed and does not depend on the URI or the asset's real contents.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        assets = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // Drops the leading slash, so the path "/dir/a.jpg" becomes the asset name "dir/a.jpg";
        // the authority plays no part in choosing the asset.
        String fileName = uri.getPath().substring(1);
        if (fileName == null) {
            throw new FileNotFoundException(errorMessage(uri));
        }

        try {
            // openFd only works for assets stored uncompressed in the package; for any other asset
            // it raises an IOException, which is reported as FileNotFoundException.
            return assets.openFd(fileName);
        } catch (IOException e) {
            throw new FileNotFoundException(errorMessage(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        // Returns null; callers get readable content through openAssetFile instead.
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mode, Bundle opts) throws FileNotFoundException {
        // Resolves the asset in the same way as openAssetFile; the MIME filter in mode and opts is
        // not checked.
        String fileName = uri.getPath().substring(1);
        if (fileName == null) {
            throw new FileNotFoundException(errorMessage(uri));
        }

        try {
            return assets.openFd(fileName);
        } catch (IOException e) {
            throw new FileNotFoundException(errorMessage(uri));
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String fileName = uri.getPath().substring(1);
        long length = 0;
        try {
            if (fileName != null) {
                // The descriptor is opened only to read its length and is closed right away.
                final AssetFileDescriptor afd = assets.openFd(fileName);
                if (afd != null) {
                    length = afd.getLength();
                    afd.close();
                }
            }
        } catch (IOException e) {
            // the length stays 0, so the row is built without a size column
        }
        String[] cols;
        // A length of 0 means the asset is empty or could not be opened; either way the SIZE
        // column is left out, giving three columns instead of four.
        if (length == 0) {
            cols = new String[]{OpenableColumns.DISPLAY_NAME, android.provider.MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
        } else {
            cols = new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, android.provider.MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
        }
        final MatrixCursor cursor = new MatrixCursor(cols);
        if (length == 0) {
            // DATA holds only the last path segment, not a file-system path.
            cursor.addRow(new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
        } else {
            cursor.addRow(new Object[]{uri.getLastPathSegment(), length, "image/jpeg", uri.getLastPathSegment()});
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
