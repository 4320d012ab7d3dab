/*
 * Content provider that serves files from the app's bundled assets by URI path. The asset manager
 * is fetched in onCreate and shared by the open and query methods. Each of these strips the path's
 * leading slash and opens that asset. Every URI is reported as a JPEG image, and insert, update
 * and delete change nothing. query returns a one-row cursor with the name, MIME type, a data
 * column and, when the asset's length is known, its size.
 */
package com.mivorio.dev352756.app354653;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    private AssetManager assetManager;

    /**
     * Builds the exception message from a localized string that includes the URI.
     */
    private static String getErrorMessage(Uri uri) {
        return MivorioApplication.getAppResources().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        this.assetManager = this.getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String path = uri.getPath();
        // An empty path names no asset. Any other path drops its first character, the leading
        // slash, so /photos/a.jpg opens asset photos/a.jpg.
        if (path == null || path.isEmpty()) {
            throw new FileNotFoundException(getErrorMessage(uri));
        } else {
            AssetFileDescriptor descriptor;
            try {
                descriptor = this.assetManager.openFd(path.substring(1));
            } catch (IOException e) {
                throw new FileNotFoundException(getErrorMessage(uri));
            }

            return descriptor;
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        String path = uri.getPath();
        if (path == null || path.isEmpty()) {
            throw new FileNotFoundException(getErrorMessage(uri));
        } else {
            AssetFileDescriptor descriptor;
            try {
                // Opens the same asset as openAssetFile, and neither the MIME filter nor the
                // options are consulted.
                descriptor = this.assetManager.openFd(path.substring(1));
            } catch (IOException e) {
                throw new FileNotFoundException(getErrorMessage(uri));
            }

            return descriptor;
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String path = uri.getPath();
        long length = 0L;
        if (path != null && !path.isEmpty()) {
            try {
                // The descriptor is opened only to read its length and is closed right after.
                AssetFileDescriptor descriptor = this.assetManager.openFd(path.substring(1));
                if (descriptor != null) {
                    length = descriptor.getLength();
                    descriptor.close();
                }
            } catch (IOException e) {
                // an asset that cannot be opened is reported without a size
            }
        }

        String[] columns;
        // A length of 0 covers both assets that could not be opened and empty ones, and in either
        // case the _size column is left out.
        if (length == 0L) {
            columns = new String[]{"_display_name", "mime_type", "_data"};
        } else {
            columns = new String[]{"_display_name", "_size", "mime_type", "_data"};
        }

        MatrixCursor cursor = new MatrixCursor(columns);
        if (length == 0L) {
            // _display_name and _data both hold the URI's last path segment.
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
