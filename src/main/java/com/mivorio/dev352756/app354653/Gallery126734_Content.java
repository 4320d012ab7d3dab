/*
 * Shows one gallery of photos bundled as app assets in a swipeable pager, with options to toggle
 * captions, share a photo and set it as wallpaper. The pager adapter builds one
 * PhotoViewerFragment per position from three parallel string arrays and keeps weak references to
 * live fragments, which the activity uses to push the shared caption state to pages as they scroll
 * or when captions are toggled. Setting a wallpaper first checks the storage permission, then
 * either streams the asset straight to WallpaperManager or copies it into the public Pictures
 * directory, finds or inserts it in MediaStore and offers it through an ACTION_ATTACH_DATA
 * chooser. A receiver for ACTION_WALLPAPER_CHANGED shows a success toast only while
 * wallpaperPending is set, and caption visibility survives recreation through the saved-state
 * bundle.
 */
package com.mivorio.dev352756.app354653;

import android.Manifest;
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
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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

/**
 * Acts as its own pager listener, so page changes and scrolls come back here to keep caption
 * visibility in step across pages.
 */
public class Gallery126734_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    PhotoPagerAdapter pagerAdapter;
    int categoryId = -1;
    PhotoViewPager pager;
    /**
     * Caption state shared by every page: new fragments are built with it, live ones are updated
     * from it, and it is saved under "CaptionState".
     */
    private boolean captionsVisible;
    /**
     * Set to 2 by requestWallpaperPermission before the rationale dialog can use it, matching the
     * case 2 handled in onRequestPermissionsResult.
     */
    private int storagePermissionRequestCode;
    /**
     * Stays null until onCreate fetches the shared instance; each fragment built by getItem
     * receives it.
     */
    private ImageCache imageCache;
    /**
     * When true, onCreate opens on the page given by the "index_position" extra.
     */
    private boolean restorePosition = true;
    /**
     * Read once when the activity is constructed; it gates the wallpaper menu entries and
     * setAsWallpaper itself.
     */
    private boolean wallpaperEnabled = !AppFlags.isWallpaperDisabled();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    /**
     * Static, so one checker serves every instance of this activity.
     */
    private static MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * True only between a direct WallpaperManager write and the broadcast it triggers, so the
     * toast is not shown for wallpaper changes made elsewhere.
     */
    private boolean wallpaperPending = false;

    private final class WallpaperReceiver
            extends BroadcastReceiver {
        private WallpaperReceiver() {
        }


        @Override
        public final void onReceive(Context context, Intent intent) {
            // The flag is cleared after the first matching broadcast, so a later change from
            // another app shows no toast.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }

    }

    public Gallery126734_Content() {
        // Caption visibility starts from captionsEnabled, which begins as true, until onCreate
        // or onRestoreInstanceState overwrites it.
        this.captionsVisible = captionsEnabled;
        this.imageCache = null;
    }


    private Uri copyPhotoToPictures(int position, boolean wallpaper) {
        Uri uri = null;
        String assetPath = this.getPhotoPath(position);
        if (assetPath == "") return uri;
        if ((uri = Uri.parse(assetPath)) == null) {
            return null;
        }
        String fileName = uri.getLastPathSegment();
        // The extension keeps its dot: for "a.jpg", lastIndexOf gives 1 and the result is ".jpg".
        String fileExtension = fileName.substring(fileName.lastIndexOf("."));
        if (wallpaper) {
            if (fileName != null && !"".equals(fileName)) {
                fileExtension = fileName.substring(fileName.lastIndexOf("."));
                fileName = "wallpaper";
            } else {
                fileName = "wallpaper";
                fileExtension = ".jpg";
            }
        } else if (fileName == null || "".equals(fileName)) {
            fileName = "image";
            fileExtension = ".jpg";
        }
        // Both branches give the same Pictures subfolder; the older-API branch builds the path by
        // hand from the storage root.
        File file = Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ? new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Calendar 2018 / 1439H") : new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Calendar 2018 / 1439H");
        if (!file.exists()) {
            file.mkdirs();
        }
        String targetFilePath = file.getAbsolutePath();
        if (targetFilePath != null) {
            targetFilePath = Gallery126734_Content.uniqueFilePath(targetFilePath, fileName, fileExtension);
        }
        if (targetFilePath != null) {
            uri = Uri.parse(targetFilePath);
        } else {
            uri = null;
        }
        if (uri != null) {
            file = new File(uri.getPath());
        } else {
            file = null;
        }
        if (file == null) return uri;
        // The uri is returned whether or not the copy succeeded; a failed copy is removed and the
        // failure shown. Only a completed copy is announced to the media scanner, which is what
        // makes the file show up in MediaStore queries.
        try {
            // copyStream closes both streams itself; on failure the partial file is deleted in the
            // catch below.
            Gallery126734_Content.copyStream(this.getResources().getAssets().openFd(assetPath), file);
        }
        catch (IOException e) {
            e.printStackTrace();
            file.delete();
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            return uri;
        }
        this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        return uri;
    }

    // Builds a file:// path in the directory, numbering the name until it doesn't clash with an existing file.
    private static String uniqueFilePath(String photosDir, String fileName, String fileExtension) {
        // Numbering starts at 1: if "wallpaper.jpg" and "wallpaper1.jpg" exist, the loop returns
        // ".../wallpaper2.jpg". The number goes between name and extension.
        int seqNum = 0;
        String testName = fileName + fileExtension;
        File file = new File(photosDir, testName);
        while (file.exists()) {
            testName = fileName + ++seqNum + fileExtension;
            file = new File(photosDir, testName);
        }
        return "file://" + photosDir + File.separator + testName;
    }

    /**
     * Copies the asset's bytes into the file in 8 KB chunks. Any read, write or close error is
     * printed and rethrown so the caller can delete the partial file.
     */
    private static void copyStream(AssetFileDescriptor descriptor, File file) throws IOException {
        BufferedInputStream input = null;
        BufferedOutputStream output = null;
        try {
            byte[] buffer = new byte[8192];
            input = new BufferedInputStream(descriptor.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(file));
            int read;
            // read returns -1 only at end of stream; a shorter read writes just the bytes it got.
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                // Closing the buffered output flushes its last buffered bytes into the file, so
                // the copy is only complete after this close.
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    /**
     * While dragging, the page at position and the one to its right are both on screen, so both
     * get the current state without animation.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.setCaptionsVisible(position, this.captionsVisible, false);
        this.setCaptionsVisible(position + 1, this.captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position) {
        this.pager.currentImageRef = null;
        // A newly selected page is brought to the shared caption state without animation.
        this.setCaptionsVisible(position, this.captionsVisible, false);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return this.getString(R.string.Gallery126734_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    /**
     * Swaps the two unpinned variants of the parent's style for their pinned counterparts; any
     * other style id is returned unchanged.
     */
    @Override
    protected int getDetailOverridesResId() {
        int resId = super.getDetailOverridesResId();
        if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (resId == R.style.DetailOverrides_UnpinnedNoImage) {
            resId = R.style.DetailOverrides_PinnedNoImage;
        }
        return resId;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Group ids match those added in onCreateContextMenu: 1 is wallpaper and 3 is share. Group 2
     * is consumed with no action, and other groups go to the parent.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean handled = true;
        int position = this.pager.getCurrentItem();
        if (position != -1) {
            switch (item.getGroupId()) {
                case 1: {
                    if (this.wallpaperEnabled) {
                        // The wallpaper is set only once the permission check passes, either at
                        // once or from onRequestPermissionsResult.
                        this.requestWallpaperPermission();
                    }
                    break;
                }
                case 2: {
                    break;
                }
                case 3: {
                    if (this.shareEnabled) {
                        // createShareIntent returns null when the page has no photo, and then
                        // nothing is started.
                        Intent intent = this.createShareIntent(position);
                        if (intent != null) {
                            this.startActivity(intent);
                        }
                    }
                    break;
                }
                default: {
                    handled = super.onContextItemSelected(item);
                    break;
                }
            }
        } else {
            handled = super.onContextItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setToolbarTitle(R.string.Gallery126734_activity_title);
        // Caption visibility is saved under "CaptionState". A restored bundle without the key
        // defaults to true.
        if (bundle != null) {
            // Restored state wins over captionsEnabled, so a recreated activity keeps the
            // visibility the user left.
            this.captionsVisible = bundle.getBoolean("CaptionState", true);
        } else {
            this.captionsVisible = this.captionsEnabled;
        }
        // Fetched before the adapter is built, because getItem hands this cache to each new
        // fragment.
        this.imageCache = ImageCache.getInstance(this);
        this.registerReceiver(this.wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));

        this.pagerAdapter = new PhotoPagerAdapter(this.getSupportFragmentManager());
        this.pager = (PhotoViewPager) this.findViewById(R.id.pager);
        // Converts 16dp to pixels for the current display before using it as the gap between
        // pages.
        this.pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, this.getResources().getDisplayMetrics()));
        // The adapter is attached before setCurrentItem below, so the pager has pages to move to.
        this.pager.setAdapter(this.pagerAdapter);
        this.pager.setOnPageChangeListener(this);
        int position = -1;
        if (this.restorePosition) {
            Bundle extras = this.getIntent().getExtras();
            if (extras != null) {
                position = extras.getInt("index_position", -1);
            }
            if (position != -1) {
                // The false argument jumps to the page without a scroll animation.
                this.pager.setCurrentItem(position, false);
            }
        }

        AdHelper.setupAds(this, (LinearLayout) this.findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        // Each entry uses its group id to tell the action apart; item id and order are both 0.
        super.onCreateContextMenu(contextMenu, view, contextMenuInfo);
        contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
        if (this.wallpaperEnabled) {
            contextMenu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (this.shareEnabled) {
            contextMenu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            // Each menu item's presence follows one flag. Captions is removed when captionsEnabled
            // is false, set_as_wallpaper when wallpaperEnabled is false, and share is added only
            // when shareEnabled is true.
            if (!this.captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!this.wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (this.shareEnabled) {
            // The share item is added in code rather than from the menu resource, always shown as
            // an action with the share icon.
            MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (item != null) {
                    item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    item.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            // The caption toggle flips the shared state and then pushes it to every page that is
            // still alive.
            case R.id.captions: {
                // The current page is toggled with the third argument true. Other live pages are
                // updated with false. Pages whose weak reference is gone pick up captionsVisible
                // when getItem recreates them.
                this.captionsVisible = !this.captionsVisible;
                int position = this.pager.getCurrentItem();
                this.setCaptionsVisible(position, this.captionsVisible, true);
                for (int i = 0; i < this.pagerAdapter.getCount(); ++i) {
                    // A position never instantiated has no map entry, and a destroyed page has a
                    // cleared reference; both give a null fragment and are skipped.
                    WeakReference<Fragment> reference = this.pagerAdapter.fragmentRefs.get(i);
                    PhotoViewerFragment fragment = (PhotoViewerFragment) (reference != null ? reference.get() : null);
                    if (i == position || fragment == null) continue;
                    fragment.setCaptionVisible(this.captionsVisible, false);
                }
                break;
            }
            case R.id.set_as_wallpaper: {
                // Same permission-gated path as the wallpaper context menu entry.
                this.requestWallpaperPermission();
                break;
            }
            case R.id.share: {
                Intent intent = this.createShareIntent(this.pager.getCurrentItem());
                this.startActivity(intent);
                break;
            }
            default: {
                handled = super.onOptionsItemSelected(item);
            }
        }
        return handled;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 2 is the one both request paths in requestWallpaperPermission use.
        switch (requestCode) {
            case 2: {
                // An empty result array means the request was interrupted; that case and a denial
                // both end with no wallpaper change.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    this.setAsWallpaper(this.pager.getCurrentItem());
                }
                return;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        if (bundle != null) {
            // Same key and default as onCreate, so both places give the same value for one bundle.
            this.captionsVisible = bundle.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(bundle);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (bundle != null) {
            // Written after super so the caption flag goes into the same bundle the framework
            // hands back on recreation.
            bundle.putBoolean("CaptionState", this.captionsVisible);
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
     * Has three outcomes: already granted sets the current page as wallpaper at once; if a
     * rationale is due, a dialog explains first and OK sends the request; otherwise the request
     * goes out directly. A granted request comes back through onRequestPermissionsResult under
     * code 2.
     */
    private void requestWallpaperPermission() {
        this.storagePermissionRequestCode = 2;
        int permissionCheck = android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                final String message = this.getString(R.string.file_save_permission_request);
                final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            // Only the positive button goes on to the permission request. Every
                            // other button dismisses the dialog with no request.
                            case DialogInterface.BUTTON_POSITIVE: {
                                ActivityCompat.requestPermissions(Gallery126734_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery126734_Content.this.storagePermissionRequestCode);
                                break;
                            }
                            case DialogInterface.BUTTON_NEGATIVE:
                            default: {
                                return;
                            }
                        }
                    }
                };
                new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                return;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                return;
            }
        } else {
            // The current page is read at the moment of setting, not when the menu was opened.
            this.setAsWallpaper(this.pager.getCurrentItem());
            return;
        }
    }

    /**
     * Builds an ACTION_SEND intent of type image/jpeg whose stream is the asset path appended to
     * the app's provider uri. For position 0 with entry "a.jpg" the uri ends in
     * ".../FileAssetProvider/Gallery126734/gallery_354653_352756_126734/a.jpg". The intent is
     * wrapped in a chooser, and null is returned when sharing is off or the position has no photo.
     */
    private Intent createShareIntent(int position) {
        Intent intent = null;
        if (this.shareEnabled) {
            Intent shareIntent = null;
            if (this.shareEnabled) {
                shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/jpeg");
                String assetPath = this.getPhotoPath(position);
                if (assetPath != "") {
                    Uri uri = Uri.parse("content://com.mivorio.dev352756.app354653.provider.FileAssetProvider/" + assetPath);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                } else {
                    shareIntent = null;
                }
            }
            intent = shareIntent;
            if (shareIntent != null) {
                intent = Intent.createChooser(shareIntent, this.getString(R.string.share_using));
            }
        }
        return intent;
    }

    @Override
    protected void setContentView() {
        this.setContentView(R.layout.photo_main);
    }

    /**
     * Takes one of two routes. Below Gingerbread, when WallpaperHelper reports no set-as support,
     * the asset is streamed straight into WallpaperManager. Otherwise the photo is copied to
     * Pictures, given a MediaStore content uri and offered through an ACTION_ATTACH_DATA chooser.
     */
    private void setAsWallpaper(int position) {
        if (this.wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isSetAsAvailable()) {
                String assetPath = this.getPhotoPath(position);
                if (assetPath != "") {
                    try {
                        // Set before the write, so the ACTION_WALLPAPER_CHANGED broadcast it
                        // triggers finds the flag and shows the success toast; it is reset on
                        // failure.
                        this.wallpaperPending = true;
                        InputStream inputStream = this.getResources().getAssets().open(assetPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(inputStream);
                        } finally {
                            inputStream.close();
                        }
                        this.getActivityTitleForAnalytics();
                    }
                    catch (IOException e) {
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else if (this.wallpaperEnabled) {
                String assetPath = this.getPhotoPath(position);
                if (assetPath != "") {
                    // wallpaperEnabled is true here, so the copy is named "wallpaper" plus a
                    // number when needed.
                    Uri photoUri = this.copyPhotoToPictures(position, this.wallpaperEnabled);
                    File file = new File(photoUri.getPath());
                    String path = file.getAbsolutePath();
                    Uri targetUri = null;
                    // Looks up the copied file's MediaStore row by its absolute path in the _data
                    // column.
                    Cursor cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{path}, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        int imageId = cursor.getInt(cursor.getColumnIndex("_id"));
                        targetUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
                    } else if (file.exists()) {
                        ContentValues values = new ContentValues();
                        values.put("_data", path);
                        targetUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    // The cursor is closed whichever branch produced the uri.
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (targetUri != null) {
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(targetUri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        // Read and write grants let the chosen app open the MediaStore uri.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        intent = Intent.createChooser(intent, this.getString(R.string.set_as_chooser_title));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        this.getActivityTitleForAnalytics();
                        try {
                            this.startActivity(intent);
                        }
                        catch (ActivityNotFoundException e) {
                            if (WallpaperHelper.hasWallpaperChooser()) {
                                WallpaperHelper.showWallpaperChooser(this);
                            } else {
                                try {
                                    if (assetPath != "") {
                                        try {
                                            // As above, the flag is raised before the write so the
                                            // change broadcast produces the toast.
                                            this.wallpaperPending = true;
                                            InputStream inputStream = this.getResources().getAssets().open(assetPath);
                                            try {
                                                WallpaperManager.getInstance(this).setStream(inputStream);
                                            } finally {
                                                inputStream.close();
                                            }
                                            this.getActivityTitleForAnalytics();
                                        }
                                        catch (IOException e1) {
                                            this.wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                                catch (NullPointerException e1) {
                                    return;
                                }
                                return;
                            }
                            return;
                        }
                        return;
                    }
                }
            }
        }
    }

    /**
     * Applies visibility to a single page; callers pass animate true only for the page being
     * viewed when the user toggles captions.
     */
    private void setCaptionsVisible(int position, boolean visible, boolean animate) {
        // The bounds check makes position + 1 past the last page, or -1, a no-op. instantiateItem
        // returns the existing fragment or creates one.
        if (position >= 0 && position < this.pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) this.pagerAdapter.instantiateItem(this.pager, position);
            if (fragment != null) {
                fragment.setCaptionVisible(visible, animate);
            }
        }
    }

    private String getPhotoPath(int position) {
        // The array is read from resources on each call, so the path always matches what getCount
        // and getItem see.
        String[] fileNames = this.getResources().getStringArray(R.array.Gallery126734_photo_files);
        // For position = 0 and entry "a.jpg" this gives
        // "Gallery126734/gallery_354653_352756_126734/a.jpg". An index outside the array gives "",
        // which callers treat as "no photo".
        return position >= 0 && position < fileNames.length && !"".equals(fileNames[position]) ? "Gallery126734/gallery_354653_352756_126734/" + fileNames[position] : "";
    }

    /**
     * FragmentStatePagerAdapter destroys and recreates page fragments as the user swipes.
     * fragmentRefs maps each position to a weak reference to its last instantiated fragment, so
     * the activity can reach live pages without keeping destroyed ones in memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragmentRefs;

        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            this.fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();
        }

        @Override
        public final void destroyItem(ViewGroup viewGroup, int n, Object object) {
            // The reference is cleared but the map entry is kept, so later lookups for this
            // position see a null fragment until it is instantiated again.
            super.destroyItem(viewGroup, n, object);
            WeakReference<Fragment> weakReference = this.fragmentRefs.get(n);
            if (weakReference != null) {
                weakReference.clear();
            }
        }

        @Override
        public final int getCount() {
            // The page count is the length of the files array, re-read on every call.
            return Gallery126734_Content.this.getResources().getStringArray(R.array.Gallery126734_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            // Called by the parent adapter only when a position has no fragment yet, which is why
            // new pages start from the current captionsVisible.
            Fragment fragment = null;
            Resources resources = Gallery126734_Content.this.getResources();
            if (resources != null) {
                String[] photos = resources.getStringArray(R.array.Gallery126734_photo_files);
                String[] titles = resources.getStringArray(R.array.Gallery126734_photo_titles);
                String[] captions = resources.getStringArray(R.array.Gallery126734_photo_captions);
                if (photos != null && titles != null && captions != null) {
                    // The titles and captions arrays are indexed with the same position as the
                    // files array. They need at least getCount() entries.
                    fragment = PhotoViewerFragment.newInstance("Gallery126734/gallery_354653_352756_126734/" + photos[position], titles[position], captions[position], Gallery126734_Content.this.captionsVisible, Gallery126734_Content.this.imageCache);
                }
            }
            return fragment;
        }

        @Override
        public final Object instantiateItem(ViewGroup viewGroup, int n) {
            // The parent returns the existing fragment for position n or builds one through
            // getItem; either way the old reference is cleared and replaced with one to that
            // fragment.
            Object object = super.instantiateItem(viewGroup, n);
            if (object != null) {
                PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) object;
                WeakReference<Fragment> weakReference = this.fragmentRefs.get(n);
                if (weakReference != null) {
                    weakReference.clear();
                }
                this.fragmentRefs.put(n, new WeakReference<Fragment>(photoViewerFragment));
            }
            return object;
        }
    }

}
