package com.mivorio.dev352756.app354653;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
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

public class Gallery126734_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    PhotoPagerAdapter pagerAdapter;
    int categoryId = -1;
    PhotoViewPager pager;
    private boolean captionsVisible;
    private int storagePermissionRequestCode;
    private ImageCache imageCache;
    private boolean restorePosition = true;
    private boolean wallpaperEnabled = !AppFlags.isWallpaperDisabled();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    private static MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    private boolean wallpaperPending = false;

    private final class WallpaperReceiver
            extends BroadcastReceiver {
        private WallpaperReceiver() {
        }


        @Override
        public final void onReceive(Context context, Intent intent) {
            // Only changes started through setAsWallpaper show the toast. The flag is then cleared
            // so one request gives at most one toast.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, 1).show();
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


    private Uri copyPhotoToPictures(int n, boolean bl) {
        Uri uri = null;
        String string = this.getPhotoPath(n);
        if (string == "") return uri;
        if ((uri = Uri.parse((String) string)) == null) {
            return null;
        }
        String string2 = uri.getLastPathSegment();
        String string3 = string2.substring(string2.lastIndexOf("."));
        // For a wallpaper, the base name is always "wallpaper" and the asset's extension is kept.
        // Without a last segment, the fallback is wallpaper.jpg or image.jpg.
        if (bl) {
            if (string2 != null && !"".equals(string2)) {
                string3 = string2.substring(string2.lastIndexOf("."));
                string2 = "wallpaper";
            } else {
                string2 = "wallpaper";
                string3 = ".jpg";
            }
        } else if (string2 == null || "".equals(string2)) {
            string2 = "image";
            string3 = ".jpg";
        }
        // The folder name contains " / ", so the path has two nested levels under Pictures, and
        // mkdirs creates both. SDK 8 and later use the public Pictures directory API. Older
        // versions build the same path from external storage by hand.
        File file = android.os.Build.VERSION.SDK_INT >= 8 ? new File((File) Environment.getExternalStoragePublicDirectory((String) Environment.DIRECTORY_PICTURES), (String) (File.separator + "Calendar 2018 / 1439H")) : new File((String) (Environment.getExternalStorageDirectory() + (String) File.separator + "Pictures" + File.separator + "Calendar 2018 / 1439H"));
        if (!file.exists()) {
            file.mkdirs();
        }
        String string4 = file.getAbsolutePath();
        if (string4 != null) {
            string4 = Gallery126734_Content.uniqueFilePath(string4, string2, string3);
        }
        if (string4 != null) {
            uri = Uri.parse((String) string4);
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
            Gallery126734_Content.copyStream((AssetFileDescriptor) this.getResources().getAssets().openFd((String) string), (File) file);
        }
        catch (IOException var7_11) {
            var7_11.printStackTrace();
            file.delete();
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            return uri;
        }
        this.sendBroadcast((Intent) new Intent((String) "android.intent.action.MEDIA_SCANNER_SCAN_FILE", (Uri) uri));
        return uri;
    }

    // Builds a file:// path in the directory, numbering the name until it doesn't clash with an existing file.
    private static String uniqueFilePath(String string, String string2, String string3) {
        int n = 0;
        String string4 = string2 + string3;
        File file = new File(string, string4);
        while (file.exists()) {
            string4 = string2 + ++n + string3;
            file = new File(string, string4);
        }
        return "file://" + string + File.separator + string4;
    }

    /**
     * Copies in 8192-byte chunks. Errors are logged and rethrown so the caller can skip the media
     * scan.
     */
    private static void copyStream(AssetFileDescriptor descriptor, File file) throws IOException {
        BufferedInputStream input = null;
        BufferedOutputStream output = null;
        try {
            byte[] buffer = new byte[8192];
            input = new BufferedInputStream(descriptor.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(file));
            int read;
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
    public final void onPageScrollStateChanged(int n) {
    }

    /**
     * Called with a position and offset. Both that page and the next are updated because both can
     * be on screen mid-swipe.
     */
    @Override
    public final void onPageScrolled(int n, float f, int px) {
        this.setCaptionsVisible(n, this.captionsVisible, false);
        this.setCaptionsVisible(n + 1, this.captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int n) {
        // A newly selected page drops the pager's image reference before its captions are
        // refreshed.
        this.pager.currentImageRef = null;
        this.setCaptionsVisible(n, this.captionsVisible, false);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return this.getString(R.string.Gallery126734_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected int getDetailOverridesResId() {
        int n;
        int n2 = n = super.getDetailOverridesResId();
        // Unpinned detail styles are swapped for their pinned counterparts. Any other style is
        // returned unchanged.
        if (n == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            n2 = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (n == R.style.DetailOverrides_UnpinnedNoImage) {
            n2 = R.style.DetailOverrides_PinnedNoImage;
        }
        return n2;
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

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        boolean bl = true;
        int n = this.pager.getCurrentItem();
        boolean bl2 = bl;
        if (n != -1) {
            // These group ids match those added in onCreateContextMenu: 1 for wallpaper, 3 for
            // share. Group 2 is consumed with no action.
            switch (menuItem.getGroupId()) {
                case 1: {
                    if (this.wallpaperEnabled) {
                        this.requestWallpaperPermission();
                    }
                    break;
                }
                case 2: {
                    break;
                }
                case 3: {
                    if (this.shareEnabled) {
                        Intent intent = this.createShareIntent(n);
                        if (intent != null) {
                            this.startActivity(intent);
                        }
                    }
                    break;
                }
                default: {
                    bl2 = super.onContextItemSelected(menuItem);
                    break;
                }
            }
        } else {
            bl2 = super.onContextItemSelected(menuItem);
        }
        return bl2;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setToolbarTitle(R.string.Gallery126734_activity_title);
        // Caption visibility is saved under "CaptionState". A restored bundle without the key
        // defaults to true.
        if (bundle != null) {
            this.captionsVisible = bundle.getBoolean("CaptionState", true);
        } else {
            this.captionsVisible = this.captionsEnabled;
        }
        this.imageCache = ImageCache.getInstance(this);
        // Registered here and unregistered in onDestroy. The two calls must stay paired across the
        // whole lifetime of the activity.
        this.registerReceiver(this.wallpaperReceiver, new IntentFilter("android.intent.action.WALLPAPER_CHANGED"));

        this.pagerAdapter = new PhotoPagerAdapter(this.getSupportFragmentManager());
        this.pager = (PhotoViewPager) this.findViewById(R.id.pager);
        // Converts 16 in unit 1 to pixels for the current display before using it as the gap
        // between pages.
        this.pager.setPageMargin((int) TypedValue.applyDimension(1, 16.0f, this.getResources().getDisplayMetrics()));
        this.pager.setAdapter(this.pagerAdapter);
        this.pager.setOnPageChangeListener(this);
        int n = -1;
        if (this.restorePosition) {
            // "index_position" selects the starting page. -1, or no extras at all, leaves the
            // pager on page 0. Passing false skips the scroll animation.
            bundle = this.getIntent().getExtras();
            if (bundle != null) {
                n = bundle.getInt("index_position", -1);
            }
            if (n != -1) {
                this.pager.setCurrentItem(n, false);
            }
        }

        AdHelper.setupAds(this, (LinearLayout) this.findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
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
    public boolean onCreateOptionsMenu(Menu object) {
        this.getMenuInflater().inflate(R.menu.photo_viewer_options_menu, (Menu) object);
        if (object != null) {
            // Each menu item's presence follows one flag. Captions is removed when captionsEnabled
            // is false, set_as_wallpaper when wallpaperEnabled is false, and share is added only
            // when shareEnabled is true.
            if (!this.captionsEnabled) {
                object.removeItem(R.id.captions);
            }
            if (!this.wallpaperEnabled) {
                object.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (this.shareEnabled) {
            MenuItem item = object.add(0, R.id.share, 0, R.string.options_menu_share);
            if (item != null) {
                item.setShowAsAction(2);
                if (item != null) {
                    item.setShowAsAction(2);
                    item.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }
        return super.onCreateOptionsMenu((Menu) object);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean bl = true;
        switch (item.getItemId()) {
            case R.id.captions: {
                // The current page is toggled with the third argument true. Other live pages are
                // updated with false. Pages whose weak reference is gone pick up captionsVisible
                // when getItem recreates them.
                this.captionsVisible = !this.captionsVisible;
                int n = this.pager.getCurrentItem();
                this.setCaptionsVisible(n, this.captionsVisible, true);
                for (int i = 0; i < this.pagerAdapter.getCount(); ++i) {
                    WeakReference<Fragment> reference = this.pagerAdapter.fragmentRefs.get(i);
                    PhotoViewerFragment fragment = (PhotoViewerFragment) (reference != null ? reference.get() : null);
                    if (i == n || fragment == null) continue;
                    fragment.setCaptionVisible(this.captionsVisible, false);
                }
                break;
            }
            case R.id.set_as_wallpaper: {
                this.requestWallpaperPermission();
                break;
            }
            case R.id.share: {
                Intent intent = this.createShareIntent(this.pager.getCurrentItem());
                this.startActivity(intent);
                break;
            }
            default: {
                bl = super.onOptionsItemSelected(item);
            }
        }
        return bl;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2: {
                if (grantResults.length > 0 && grantResults[0] == 0) {
                    // The permission result carries no position, so the page showing now is used.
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

    private void requestWallpaperPermission() {
        // The request code stored here and the literal 2 below must both match case 2 in
        // onRequestPermissionsResult, or a granted permission never leads on to setAsWallpaper.
        this.storagePermissionRequestCode = 2;
        int n = android.support.v4.content.ContextCompat.checkSelfPermission((Context) this, "android.permission.WRITE_EXTERNAL_STORAGE");
        if (n != 0) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                final String string = this.getString(R.string.file_save_permission_request);
                final DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {

                    @Override
                    public final void onClick(DialogInterface dialogInterface, int n) {
                        switch (n) {
                            // Only button code -1 goes on to the permission request. Every other
                            // button dismisses the dialog with no request.
                            case -1: {
                                ActivityCompat.requestPermissions(Gallery126734_Content.this, (String[]) new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, (int) Gallery126734_Content.this.storagePermissionRequestCode);
                                break;
                            }
                            case -2:
                            default: {
                                return;
                            }
                        }
                    }
                };
                new android.support.v7.app.AlertDialog.Builder((Context) this).setMessage((CharSequence) string).setPositiveButton(17039370, onClickListener).setNegativeButton(17039360, onClickListener).create().show();
                return;
            } else {
                ActivityCompat.requestPermissions(this, (String[]) new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, (int) 2);
                return;
            }
        } else {
            this.setAsWallpaper(this.pager.getCurrentItem());
            return;
        }
    }

    private Intent createShareIntent(int n) {
        Intent intent = null;
        if (this.shareEnabled) {
            Intent intent2 = null;
            if (this.shareEnabled) {
                intent2 = new Intent("android.intent.action.SEND");
                intent2.setType("image/jpeg");
                String string = this.getPhotoPath(n);
                if (string != "") {
                    // The asset path is appended to the FileAssetProvider content authority, so
                    // the receiving app reads the image through that provider rather than a file
                    // path. An empty path yields a null intent.
                    Uri uri = Uri.parse((String) ("content://com.mivorio.dev352756.app354653.provider.FileAssetProvider/" + string));
                    intent2.putExtra("android.intent.extra.STREAM", uri);
                } else {
                    intent2 = null;
                }
            }
            intent = intent2;
            if (intent2 != null) {
                intent = Intent.createChooser((Intent) intent2, (CharSequence) this.getString(R.string.share_using));
            }
        }
        return intent;
    }

    @Override
    protected void setContentView() {
        this.setContentView(R.layout.photo_main);
    }

    private void setAsWallpaper(int n) {
        Uri uri;
        if (this.wallpaperEnabled) {
            uri = null;
            // Below SDK 9, and with WallpaperHelper disabled, the asset stream goes directly to
            // WallpaperManager. All other cases copy the file to public Pictures and hand it to a
            // chooser.
            if (Build.VERSION.SDK_INT < 9 && !WallpaperHelper.isSetAsAvailable()) {
                String string = this.getPhotoPath(n);
                if (string != "") {
                    try {
                        // The flag is raised before setStream so the WALLPAPER_CHANGED receiver
                        // shows its toast only for a change this activity started. It is lowered
                        // again on failure so a later outside change shows no toast.
                        this.wallpaperPending = true;
                        InputStream inputStream = this.getResources().getAssets().open(string);
                        try {
                            WallpaperManager.getInstance((Context) this).setStream(inputStream);
                        } finally {
                            inputStream.close();
                        }
                        this.getActivityTitleForAnalytics();
                    }
                    catch (IOException var4_6) {
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else if (this.wallpaperEnabled) {
                String string = this.getPhotoPath(n);
                if (string != "") {
                    uri = this.copyPhotoToPictures(n, this.wallpaperEnabled);
                    File file = new File(uri.getPath());
                    String string2 = file.getAbsolutePath();
                    Uri uri2 = null;
                    // Finds the MediaStore row whose _data equals the copied file's path and
                    // builds an id uri from it. If there is no row but the file exists, a row is
                    // inserted instead. With neither, no chooser is started.
                    Cursor cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{string2}, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        int n2 = cursor.getInt(cursor.getColumnIndex("_id"));
                        uri2 = Uri.withAppendedPath((Uri) MediaStore.Images.Media.EXTERNAL_CONTENT_URI, (String) String.valueOf((int) n2));
                    } else if (file.exists()) {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("_data", string2);
                        uri2 = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    uri = uri2;
                    if (uri2 != null) {
                        Intent intent = new Intent("android.intent.action.ATTACH_DATA");
                        intent.setDataAndType(uri2, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        intent.addFlags(3);
                        intent = Intent.createChooser(intent, this.getString(R.string.set_as_chooser_title));
                        intent.addFlags(268435456);
                        this.getActivityTitleForAnalytics();
                        try {
                            this.startActivity(intent);
                        }
                        catch (ActivityNotFoundException var7_17) {
                            // Fallback order when no activity accepts ATTACH_DATA: WallpaperHelper
                            // if available, otherwise the asset is written straight to
                            // WallpaperManager.
                            if (WallpaperHelper.hasWallpaperChooser()) {
                                WallpaperHelper.showWallpaperChooser(this);
                            } else {
                                try {
                                    if (string != "") {
                                        try {
                                            this.wallpaperPending = true;
                                            InputStream inputStream = this.getResources().getAssets().open(string);
                                            try {
                                                WallpaperManager.getInstance((Context) this).setStream(inputStream);
                                            } finally {
                                                inputStream.close();
                                            }
                                            this.getActivityTitleForAnalytics();
                                        }
                                        catch (IOException var6_5) {
                                            this.wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                                catch (NullPointerException var6_7) {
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

    private void setCaptionsVisible(int n, boolean bl, boolean bl2) {
        // The bounds check makes n + 1 past the last page, or -1, a no-op. instantiateItem returns
        // the existing fragment or creates one.
        if (n >= 0 && n < this.pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) this.pagerAdapter.instantiateItem(this.pager, n);
            if (fragment != null) {
                fragment.setCaptionVisible(bl, bl2);
            }
        }
    }

    private String getPhotoPath(int n) {
        String[] object = this.getResources().getStringArray(R.array.Gallery126734_photo_files);
        // For n = 0 and entry "a.jpg" this gives
        // "Gallery126734/gallery_354653_352756_126734/a.jpg". An index outside the array gives "",
        // which callers treat as "no photo".
        String string = n >= 0 && n < object.length && !"".equals(object[n]) ? "Gallery126734" + "/" + "gallery_" + "354653" + "_" + "352756" + "_" + "126734" + "/" + object[n] : "";
        return string;
    }

    /**
     * fragmentRefs holds weak references keyed by position so live fragments can be reached
     * without keeping destroyed ones alive. Each entry is replaced on instantiateItem and cleared
     * on destroyItem.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragmentRefs;

        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            this.fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();
        }

        @Override
        public final void destroyItem(ViewGroup viewGroup, int n, Object object) {
            super.destroyItem(viewGroup, n, object);
            WeakReference<Fragment> weakReference = this.fragmentRefs.get(n);
            if (weakReference != null) {
                weakReference.clear();
            }
        }

        @Override
        public final int getCount() {
            // The page count is always the length of the photo files array.
            return Gallery126734_Content.this.getResources().getStringArray(R.array.Gallery126734_photo_files).length;
        }

        @Override
        public final Fragment getItem(int n) {
            Fragment fragment = null;
            Resources resources = Gallery126734_Content.this.getResources();
            if (resources != null) {
                String[] arrstring = resources.getStringArray(R.array.Gallery126734_photo_files);
                String[] arrstring2 = resources.getStringArray(R.array.Gallery126734_photo_titles);
                String[] arrstring3 = resources.getStringArray(R.array.Gallery126734_photo_captions);
                if (arrstring != null && arrstring2 != null && arrstring3 != null) {
                    // The titles and captions arrays are indexed with the same n as the files
                    // array. They need at least getCount() entries.
                    fragment = PhotoViewerFragment.newInstance("Gallery126734" + "/" + "gallery_" + "354653" + "_" + "352756" + "_" + "126734" + "/" + arrstring[n], arrstring2[n], arrstring3[n], Gallery126734_Content.this.captionsVisible, Gallery126734_Content.this.imageCache);
                }
            }
            return fragment;
        }

        @Override
        public final Object instantiateItem(ViewGroup viewGroup, int n) {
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
