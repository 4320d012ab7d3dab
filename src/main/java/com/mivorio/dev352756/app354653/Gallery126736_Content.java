/*
 * Shows a swipeable gallery of photos packaged as app assets; each page is a PhotoViewerFragment
 * built from three parallel string arrays. The menus toggle captions, share the current photo
 * through a content URI and set it as wallpaper. Setting a wallpaper goes ensureStoragePermission,
 * then onRequestPermissionsResult when a prompt was needed, then setAsWallpaper. setAsWallpaper
 * copies the asset into public Pictures, resolves a MediaStore URI and opens an "attach data"
 * chooser, with WallpaperManager as fallback. Caption visibility is one activity-wide flag, saved
 * across recreation and pushed to live pages on scroll, selection and toggle.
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
import android.view.MenuInflater;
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
 * Implements the pager's page-change callbacks, which keep caption state in step while swiping.
 */
public class Gallery126736_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
	/**
	 * One checker shared by every instance; isParentReachable is its only user.
	 */
	private static MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();
	PhotoPagerAdapter pagerAdapter;
	PhotoViewPager pager;
	int currentPosition = -1;
	/**
	 * Never changed here, so onCreate always honours the "index_position" extra from the launching
	 * intent.
	 */
	private boolean restorePosition = true;
	/**
	 * Wallpaper actions are hidden from both menus and ignored when AppFlags.isWallpaperDisabled() is
	 * true.
	 */
	private boolean wallpaperEnabled = !AppFlags.isWallpaperDisabled();
	/**
	 * Neither flag is assigned anywhere else in this class, so both stay true; they gate the share
	 * and caption entries in the menus.
	 */
	private boolean shareEnabled = true;
	private boolean captionsEnabled = true;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
	 * activity.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
	/**
	 * Set just before WallpaperManager.setStream and cleared on failure or by the receiver after
	 * its toast, so only wallpaper changes this activity starts produce the success message.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Set to 2 by ensureStoragePermission to match the case that onRequestPermissionsResult
	 * handles; the direct request path passes the literal 2.
	 */
	private int storagePermissionRequestCode;

	/**
	 * Clearing the flag after the toast limits each attempt to one success message, even if more
	 * change broadcasts follow.
	 */
	private final class WallpaperChangeReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
	/**
	 * Only an initial value; onCreate overwrites it from saved state before the adapter builds any
	 * page.
	 */
	private boolean captionsVisible = captionsEnabled;
	/**
	 * Filled in onCreate and handed to every fragment getItem creates.
	 */
	private ImageCache imageCache = null;

	/**
	 * Holds one page per entry of the photo-files array. It also keeps weak references to the
	 * fragments it hands out, so a caption toggle can reach pages that are off screen but still
	 * alive without keeping them in memory.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		/**
		 * Keyed by page position. A key may remain with a cleared reference after its page is
		 * destroyed; readers treat that the same as no fragment.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

		@Override
		public final void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			// The reference is cleared rather than removed, so onOptionsItemSelected gets null
			// from get() and skips this position.
			WeakReference<Fragment> frRef = fragmentRefs.get(position);
			if (frRef != null) {
				frRef.clear();
			}
		}

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public final Fragment getItem(int position) {
			Resources res = getResources();
			if (res != null) {
				// Entry i of each array describes the same photo. getCount uses only the photos
				// length, so titles and captions must be at least as long.
				String[] photos = res.getStringArray(R.array.Gallery126736_photo_files);
				String[] titles = res.getStringArray(R.array.Gallery126736_photo_titles);
				String[] captions = res.getStringArray(R.array.Gallery126736_photo_captions);
				if ((photos != null) && (titles != null) && (captions != null)) {
					// The current captionsVisible is passed in so that pages created mid-session
					// start in the same caption state as the live ones.
					return PhotoViewerFragment.newInstance("Gallery126736/gallery_354653_352756_126736/" + photos[position], titles[position], captions[position], captionsVisible, imageCache);
				}
			}
			return null;		
		}

		@Override
		public final int getCount() {
			return getResources().getStringArray(R.array.Gallery126736_photo_files).length;
		}

		@Override
		public final Object instantiateItem(ViewGroup container, int position) {
			// The superclass returns the fragment it already holds for this position, or creates
			// one through getItem.
			Object obj = super.instantiateItem(container, position);

			if (obj != null) {
				PhotoViewerFragment fr = (PhotoViewerFragment) obj;
				WeakReference<Fragment> frRef = fragmentRefs.get(position);
				if (frRef != null) {
					frRef.clear();
				}
				// Any older reference is cleared first, so the map always points at the newest
				// fragment instance for each position.
				fragmentRefs.put(position, new WeakReference<Fragment>(fr));
			}
			
			return obj;		
		}
	}

	private Uri copyPhotoToPictures(int position, boolean showWallpaperName) {
		Uri result = null;
		String assetPath = getPhotoPath(position);
		if (assetPath != "") {
			Uri fileUri = Uri.parse(assetPath);

			if (fileUri != null) {
				String name = fileUri.getLastPathSegment();
				String ext = name.substring(name.lastIndexOf("."));

				// In wallpaper mode the base name becomes "wallpaper" and the extension is kept;
				// for example, "sunset.jpg" is saved as "wallpaper.jpg", or "wallpaper1.jpg" if
				// that name exists.
				if (showWallpaperName) {
					if ((name != null) && (!"".equals(name))) {
						ext = name.substring(name.lastIndexOf("."));
						name = "wallpaper";
					} else {
						ext = ".jpg";
						name = "wallpaper";
					}
				} else {
					if ((name != null) && (!"".equals(name))) {
					} else {
						ext = ".jpg";
						name = "image";
					}
				}

				File dir;
				// getExternalStoragePublicDirectory needs API 8, so older devices build the
				// Pictures path from the storage root; both branches name the same subfolder.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Calendar 2018 / 1439H");
				} else {
					dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Calendar 2018 / 1439H");
				}

				if (!dir.exists()) {
					// If creation fails, opening the output file in copyAssetToFile throws an
					// IOException, and the catch below handles it.
					dir.mkdirs();
				}

				String dirString = dir.getAbsolutePath();
				if (dirString != null) {
					dirString = uniqueFileUri(dirString, name, ext);
				}
				if (dirString != null) {
					fileUri = Uri.parse(dirString);
				} else {
					fileUri = null;
				}

				File file = null;
				if (fileUri != null) {
					file = new File(fileUri.getPath());
				}
				result = fileUri;
				if (file != null) {
					try {
						// AssetManager.openFd throws IOException for assets stored compressed in
						// the package, and that case also lands in the catch.
						copyAssetToFile(getResources().getAssets().openFd(assetPath), file);
						// The scan runs asynchronously, so the MediaStore row may not exist yet
						// when setAsWallpaper looks for it; that method then inserts one itself.
						Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
						sendBroadcast(intent);
					} catch (IOException e) {
						e.printStackTrace();
						// Removing the partial copy keeps its name free for the next attempt's
						// uniqueFileUri.
						file.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
		return result;
	}

	private static String uniqueFileUri(String directory, String name, String ext) {
		String fullName = name + ext;
		File f = new File(directory, fullName);
		int index = 0;
		while (f.exists()) {
			fullName = name + ++index + ext;
			f = new File(directory, fullName);
		}

		return "file://" + directory + File.separator + fullName;
	}

	/**
	 * When write access is already granted, it goes straight to setAsWallpaper for the current
	 * page. Otherwise it requests the permission, first showing a rationale dialog if the system
	 * asks for one; the grant comes back to onRequestPermissionsResult under code 2.
	 */
	private void ensureStoragePermission() {
		storagePermissionRequestCode = 2;
		if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				String message = getString(R.string.file_save_permission_request);
				DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
					@Override
					public final void onClick(DialogInterface dialog, int which) {
						// Cancel shares this listener, and only BUTTON_POSITIVE acts, so
						// cancelling just dismisses the dialog without asking.
						switch (which) {
						case DialogInterface.BUTTON_POSITIVE:
							ActivityCompat.requestPermissions(Gallery126736_Content.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, storagePermissionRequestCode);
							break;
						}
					}
				};
				new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, dialogClickListener).setNegativeButton(android.R.string.cancel, dialogClickListener).create().show();
			} else {
				ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
			}
		} else {
			setAsWallpaper(pager.getCurrentItem());
		}
	}

	private void setFragmentCaptionState(int fragmentPosition, boolean isVisible, boolean animateChange) {
		// The range check drops positions outside the pager, such as position + 1 from
		// onPageScrolled while on the last page.
		if ((fragmentPosition >= 0) && (fragmentPosition < pagerAdapter.getCount())) {
			// Fetching through instantiateItem returns the held fragment, or builds one, so a page
			// that is not attached yet still gets the state.
			PhotoViewerFragment fr = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, fragmentPosition);
			if (fr != null) {
				fr.setCaptionVisible(isVisible, animateChange);
			}
		}
	}

	/**
	 * Copies in 8 KB chunks until read returns -1. It logs and rethrows copy and close errors, so
	 * copyPhotoToPictures can delete the partial file.
	 */
	private static void copyAssetToFile(AssetFileDescriptor assetFd, File outputFile) throws IOException {
		BufferedInputStream inputStream = null;
		BufferedOutputStream outputStream = null;
		try {
			byte[] buffer = new byte[8192];

			inputStream = new BufferedInputStream(assetFd.createInputStream());
			outputStream = new BufferedOutputStream(new FileOutputStream(outputFile));
			int bytesReaded;
			while ((bytesReaded = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, bytesReaded);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}

				if (outputStream != null) {
					outputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}
	
	/**
	 * Returns a chooser around an image/jpeg ACTION_SEND. Its stream is a content URI whose path
	 * is the asset path, so the asset provider named in the string can serve the file without a
	 * copy on storage. It returns null when sharing is off or the position has no photo.
	 */
	private Intent createShareIntent(int position) {
		Intent intent = null;
		if (shareEnabled) {
			if (shareEnabled) {
				intent = new Intent(Intent.ACTION_SEND);
				intent.setType("image/jpeg");

				String assetPath = getPhotoPath(position);
				if (assetPath != "") {
					intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev352756.app354653.provider.FileAssetProvider/" + assetPath));
				} else {
					intent = null;
				}
			}

			if (intent != null) {
				intent = Intent.createChooser(intent, getString(R.string.share_using));
			}
		}

		return intent;
	}

	/**
	 * Returns the asset-relative path, or "" for a position outside the array or an empty entry.
	 * For example, entry "a.jpg" gives "Gallery126736/gallery_354653_352756_126736/a.jpg"; callers
	 * treat "" as "no photo".
	 */
	private String getPhotoPath(int position) {
		String[] array = getResources().getStringArray(R.array.Gallery126736_photo_files);
		if (((position >= 0) && (position < array.length)) && !"".equals(array[position])) {
			return "Gallery126736/gallery_354653_352756_126736/" + array[position];
		} else {
			return "";
		}
	}

	/**
	 * Does nothing unless wallpaper is enabled and the position has a photo.
	 */
	private void setAsWallpaper(int position) {
		if (wallpaperEnabled) {
			// On API 9+, or when the helper reports "set as" support, it copies the photo to
			// storage and opens an ACTION_ATTACH_DATA chooser. Otherwise it streams the asset
			// straight into WallpaperManager in the else branch.
			if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || WallpaperHelper.isSetAsAvailable()) {
				if (wallpaperEnabled) {
					String assetPath = getPhotoPath(position);
					if (assetPath != "") {
						Uri fileUri = copyPhotoToPictures(position, wallpaperEnabled);
						File file = new File(fileUri.getPath());
						String path = file.getAbsolutePath();

						Uri uri = null;
						// Looks up an existing MediaStore row by its file path in the DATA column.
						Cursor cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[] { path }, null);
						if (cursor != null && cursor.moveToFirst()) {
							int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
							uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
						} else if (file.exists()) {
							ContentValues values = new ContentValues();
							values.put(MediaStore.Images.Media.DATA, path);
							uri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						}
						if (cursor != null) {
							cursor.close();
						}

						if (uri != null) {
							Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
							intent.setDataAndType(uri, "image/*");
							intent.putExtra("mimeType", "image/*");
							// The grant flags let whichever app handles the chooser read the
							// MediaStore URI.
							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
							Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
							chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							getActivityTitleForAnalytics();
							try {
								startActivity(chooser);
							} catch (ActivityNotFoundException ex) {
								if (WallpaperHelper.hasWallpaperChooser()) {
									WallpaperHelper.showWallpaperChooser(this);
								} else {
									try {
										if (assetPath != "") {
											try {
												// Set before setStream so the change broadcast that
												// follows finds it set; both catch paths clear it
												// again.
												wallpaperPending = true;
												InputStream inputStream = getResources().getAssets().open(assetPath);
												WallpaperManager wpm = WallpaperManager.getInstance(this);
												try {
													wpm.setStream(inputStream);
												} finally {
													// Closing in finally releases the asset stream even
													// when setStream throws.
													inputStream.close();
												}
												getActivityTitleForAnalytics();
											} catch (IOException e) {
												wallpaperPending = false;
												Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
											}
										}
									} catch (NullPointerException e) {
									}
								}
							}
						}
					}
				}
			} else {
				// This is the same direct-stream fallback used when no chooser target exists, here
				// taken without copying to storage.
				String assetPath = getPhotoPath(position);
				if (assetPath != "") {
					try {
						wallpaperPending = true;
						InputStream inputStream = getResources().getAssets().open(assetPath);
						WallpaperManager wpm = WallpaperManager.getInstance(this);
						try {
							wpm.setStream(inputStream);
						} finally {
							inputStream.close();
						}
						getActivityTitleForAnalytics();
					} catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * The group IDs match those added in onCreateContextMenu: 1 is wallpaper and 3 is share. Group
	 * 2 is consumed with no action. Any other group goes to the superclass.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean handled = false;
		int position = pager.getCurrentItem();
		if (position != -1) {
			switch (item.getGroupId()) {
			case 1:
				handled = true;
				if (wallpaperEnabled) {
					ensureStoragePermission();
				}
				break;
			case 2:
				handled = true;
				break;
			case 3:
				handled = true;
				if (shareEnabled) {
					Intent intent = createShareIntent(position);
					if (intent != null) {
						startActivity(intent);
					}
				}
				break;
			}
		}

		if (!handled) {
			return super.onContextItemSelected(item);
		} else {
			return true;
		}
	}

	/**
	 * The steps run in a fixed order. Caption state is restored before the adapter exists, so the
	 * first pages use it. The receiver registered here pairs with onDestroy. The adapter is
	 * attached before setCurrentItem, because jumping to a page needs its count.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setToolbarTitle(R.string.Gallery126736_activity_title);

		// Defaults to visible when the bundle lacks the key.
		if (savedInstanceState != null) {
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		} else {
			captionsVisible = captionsEnabled;
		}

		imageCache = ImageCache.getInstance(this);

		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);

		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

		pager = (PhotoViewPager) findViewById(R.id.pager);
		// Converts 16 dp to pixels for the current screen; at density 2.0 that is 32 px between
		// pages.
		pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);

		if (restorePosition) {
			Bundle extras = getIntent().getExtras();
			// -1 stands for "no extra"; in that case the pager stays on its first page. The jump
			// skips animation.
			int position = -1;
			if (extras != null) {
				position = extras.getInt("index_position", -1);
			};
			
			if (position != -1) {
				pager.setCurrentItem(position, false);
			}
		}

		AdHelper.setupAds(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);

	}

	/**
	 * Groups 1 and 3 identify the items for onContextItemSelected; item IDs are all 0.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		menu.setHeaderTitle(R.string.photo_context_menu_title);
		if (wallpaperEnabled) {
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}
		if (shareEnabled) {
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_main);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.photo_viewer_options_menu, menu);

		if (menu != null) {
			// The inflated menu has both items; each is removed when its feature is off.
			if (!captionsEnabled) {
				menu.removeItem(R.id.captions);
			}
			if (!wallpaperEnabled) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}

		// Share is added in code rather than inflated, and is always shown in the toolbar with its
		// icon.
		if (shareEnabled) {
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
		unregisterReceiver(wallpaperReceiver);
	}
	/**
	 * Every branch except the default counts as handled.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
		case R.id.set_as_wallpaper:
			ensureStoragePermission();
			break;
		case R.id.captions:
			int position;
			// The current page fades its caption with animation, and every other live fragment
			// switches instantly. Pages already collected are skipped, because getItem passes the
			// new flag when they are rebuilt. For example, with 5 photos on page 2, page 2
			// animates and pages 0, 1, 3 and 4 change at once if alive.
			captionsVisible = !captionsVisible;
			position = pager.getCurrentItem();
			setFragmentCaptionState(position, captionsVisible, true);
			for (int i = 0; i < pagerAdapter.getCount(); i++) {
				WeakReference<Fragment> frRef = pagerAdapter.fragmentRefs.get(i);
				PhotoViewerFragment fr = (frRef != null) ? ((PhotoViewerFragment) frRef.get()) : null;
				if ((i != position) && (fr != null)) {
					fr.setCaptionVisible(captionsVisible, false);
				}
			}
			break;
		case R.id.share:
			Intent intent = createShareIntent(pager.getCurrentItem());
			startActivity(intent);
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}

		return handled;
	}

	/**
	 * During a swipe, position is the left page and position + 1 is the page coming in, so both
	 * get the flag without animation before either settles.
	 */
	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		setFragmentCaptionState(position, captionsVisible, false);
		setFragmentCaptionState(position + 1, captionsVisible, false);
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageSelected(int position) {
		pager.currentImageRef = null;
		// The newly selected page gets the current flag without animation.
		setFragmentCaptionState(position, captionsVisible, false);
	}

	/**
	 * Code 2 comes from ensureStoragePermission. A grant resumes with whichever page is current
	 * now, which may differ from the page shown when the request started.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 2:
				// An empty result array counts as a denial, so nothing happens.
				if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
					setAsWallpaper(pager.getCurrentItem());
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * Reads the key that onSaveInstanceState writes, defaulting to visible.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle state) {
		if (state != null) {
			captionsVisible = state.getBoolean("CaptionState", true);
		}
		super.onRestoreInstanceState(state);
	}
	@Override
	public void onSaveInstanceState(Bundle state) {
		super.onSaveInstanceState(state);
		if (state != null) {
			state.putBoolean("CaptionState", captionsVisible);
		}
	}
	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}
	/**
	 * Swaps each unpinned detail style for its pinned counterpart; any other style is returned
	 * unchanged.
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
	protected boolean isDetailActivity() {
		return true;
	}
	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isParentReachable() {
		return parentChecker.isReachable(this, "material");
	}

	@Override
	protected void onPause() {
		super.onPause();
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

	/**
	 * Returns the same string resource used for the toolbar title in onCreate.
	 */
	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery126736_activity_title);
	}
}
