/*
 * Shows the gallery's photos as a grid of square thumbnails loaded from app assets. Tapping one
 * opens a detail screen, and a long press offers "set as wallpaper" or "share". onCreate sizes the
 * grid from the display and builds PhotoAdapter, whose holders report taps to onItemClick and
 * build the context menu with the adapter position as the item id. onContextItemSelected then
 * sends the wallpaper case through a storage-permission check to setAsWallpaper, resuming in
 * onRequestPermissionsResult with the remembered position. wallpaperPending links the direct
 * WallpaperManager route to WallpaperReceiver, which is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.mivorio.dev352756.app354653;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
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

// Index of photos - user can select one to see the larger version
public class Gallery126734 extends MivorioActivity implements ItemClickListener {

	/**
	 * Static so the static nested view holder can read it when deciding whether to offer a context
	 * menu.
	 */
	private static boolean wallpaperEnabled = ! AppFlags.isWallpaperDisabled();
	private static boolean shareEnabled = true;
	/**
	 * Used only by isParentReachable.
	 */
	private static MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();
	PhotoAdapter adapter;
	/**
	 * Request code used by the rationale dialog; it is set to 2 to match the case handled in
	 * onRequestPermissionsResult.
	 */
	int pendingRequestCode;
	/**
	 * Adapter position remembered across the asynchronous permission request, so the granted
	 * result sets the photo the user picked.
	 */
	private int pendingItemId;

	/**
	 * Filled lazily in onCreate while it still holds -1.
	 */
	int categoryId = -1;
	private int unusedIndex = -1;
	/**
	 * Set to true just before a direct WallpaperManager.setStream call, so WallpaperReceiver's
	 * toast only follows wallpaper changes started here; cleared on failure and by the receiver.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	/**
	 * Cell edge length in pixels, derived from the display in onCreate and passed to the adapter.
	 */
	private int itemSize = 0;
	private int spanCount = 0;
	private int layoutType = 1;  // Linear list (0) or grid (1)
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;

	// Copy a photo to the external storage\Pictures\<app-name> folder so it
	// can be used with the "Set As" operation and shared with other installed
	// applications.
	// When wallpaper is true the copy is named "wallpaper", otherwise it keeps
	// the name of the photo file.
	//
	private Uri copyPhotoToPictures(int position, boolean wallpaper) {

		// Start by retrieving the name of the photo file
		String photoAssetPath = getPhotoPath(position);
		if (photoAssetPath == "") {
			return null;
		}		

		Uri sourceUri = Uri.parse(photoAssetPath);
		if (sourceUri == null) {
			return null;
		}

		// Split the path into a name and extension
		String fileName = sourceUri.getLastPathSegment();
		// The extension keeps its dot, so "beach.png" gives ".png".
		String fileExtension = fileName.substring(fileName.lastIndexOf("."));

		// A wallpaper copy is renamed "wallpaper" but keeps the photo's extension, so "beach.png"
		// is saved as wallpaper.png, or wallpaper1.png and so on if taken.
		if (wallpaper) {
			if (fileName == null || fileName.equals("")) {
				fileName = "wallpaper";
				fileExtension = ".jpg";
			} else {
				fileExtension = fileName.substring(fileName.lastIndexOf("."));
				fileName = "wallpaper";				
			}
		} else {
			if (fileName == null || fileName.equals("")) {
				fileName = "image";
				fileExtension = ".jpg";
			}
		}

		// Build the destination folder
		File photosDirectory;
		// getExternalStoragePublicDirectory exists from FROYO on; older builds compose the same
		// Pictures subfolder by hand.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			photosDirectory = new File(Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
					File.separator + 	
 					"Calendar 2018 / 1439H");
 		} else {
			photosDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures"
					+ File.separator + "Calendar 2018 / 1439H"); 
		
 		}

		// Create the folder if it doesn't exist
		if (! photosDirectory.exists()) {
			// mkdirs also creates any missing parent folders.
			photosDirectory.mkdirs();
		}

		String targetFilePath = photosDirectory.getAbsolutePath();
		if (targetFilePath != null) {
			targetFilePath = uniqueFilePath(targetFilePath, fileName, fileExtension);
		}

		// Build the target file for making a copy of the photo
		Uri targetUri = null;
		File targetFile = null;
		if (targetFilePath != null) {
			targetUri = Uri.parse(targetFilePath);

			if (targetUri != null) {
				targetFile = new File(targetUri.getPath());
			}
		}

		// Copy the photo file and inform the media scanner about it
		if (targetFile != null) {
			try {
				// openFd only works for assets stored uncompressed in the package, and it throws
				// IOException otherwise. When that happens the URI is still returned, but a partial
				// copy is removed and the failure shown.
				copyStream(getResources().getAssets().openFd(photoAssetPath), targetFile);
				// The scan makes the copy known to the media store, which setAsWallpaper then
				// queries by path.
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetUri));
			} catch (IOException e) {
				e.printStackTrace();
				targetFile.delete();
				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			}
		}

		return targetUri;
	}

	private static String uniqueFilePath(String photosDir, String fileName, String fileExtension) {

		int seqNum = 0;
		String testName = fileName + fileExtension;
		File testFile = new File(photosDir, testName);
		while (testFile.exists()) {
			seqNum += 1;
			testName = fileName + seqNum + fileExtension;
			testFile = new File(photosDir, testName);
		}

		return "file://" + photosDir + File.separator + testName;
	}

	/**
	 * Copies the asset in 8 KB chunks through buffered streams, closing both in finally; errors
	 * are rethrown so copyPhotoToPictures can delete the partial file.
	 */
	private static void copyStream(AssetFileDescriptor input, File target) throws IOException {
		InputStream is = null;
		OutputStream os = null;

		try {
			byte[] buffer = new byte[8192];
			int length;

			is = new BufferedInputStream(input.createInputStream());

			os = new BufferedOutputStream(new FileOutputStream(target));	

			// read returns -1 at end of stream, and a final chunk may be shorter than the buffer,
			// so only length bytes are written.
			while ((length = is.read(buffer)) != -1) {
				os.write(buffer, 0, length);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw(e);
		} finally {
			try {

				if (is != null) {
					is.close();
				}

				if (os != null) {
					os.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw(e);
			}
		}
	}

	/**
	 * Full-size photos come from a different string array than the thumbnails, so both arrays must
	 * line up index by index for a tapped thumbnail to map to its photo.
	 */
	private String getPhotoPath(int position) {
		String[] fileNames = getResources().getStringArray(R.array.Gallery126734_photo_files);

		// Indexes the photo file array directly, so the position must lie within the array or an
		// index exception is thrown.
		if (!"".equals(fileNames[position])) {
			// A blank array entry falls through to the empty string, which callers treat as "no
			// photo".
			return "Gallery126734/gallery_354653_352756_126734/" + fileNames[position]; //$NON-NLS-1$ //$NON-NLS-2$
		}

		return "";
	}

	/**
	 * Takes one of two routes. Before GINGERBREAD, when WallpaperHelper reports no "Set As"
	 * support, it streams the asset straight into WallpaperManager. Otherwise it copies the photo
	 * to public storage, resolves a media-store URI, and offers an ACTION_ATTACH_DATA chooser.
	 */
	@SuppressLint("InlinedApi")
	private void setAsWallpaper(int position) {

		if (wallpaperEnabled) {

			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && ! WallpaperHelper.isSetAsAvailable()) {

				String imageFile = getPhotoPath(position);
				if (imageFile == "") {
					return;
				}

				try {
					InputStream is;
					// The flag is raised before setStream because the ACTION_WALLPAPER_CHANGED
					// broadcast that setStream triggers must find it set.
					wallpaperPending = true;
					is = getResources().getAssets().open(imageFile);	
					WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
					try {
						wallpaperManager.setStream(is);
					} finally {
						// The asset stream is closed whether or not setStream throws.
						is.close();
					}
					getActivityTitleForAnalytics();
				} catch (IOException e) {
					wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}

			} else {

				// Set the photo as wallpaper
				if (wallpaperEnabled) {

					String imageFile = getPhotoPath(position);
					if (imageFile == "") {
						return;
					}

					// wallpaperEnabled is true on this branch, so the copy is named "wallpaper".
					Uri photoUri = copyPhotoToPictures(position,
							wallpaperEnabled);

					Uri targetUri = null;

					// Make sure the file exists and is in the media store
					File targetFile = new File (photoUri.getPath());
					String path = targetFile.getAbsolutePath();
					// Looks up the media-store row whose DATA column equals the copy's absolute
					// path. A hit such as _ID 42 gives EXTERNAL_CONTENT_URI/42; otherwise an
					// existing file is inserted as a new row and the returned URI is used.
					Cursor cursor = this.getContentResolver().query(Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID}, MediaStore.Images.ImageColumns.DATA+"=? ",new String[] {path}, null);
					if (cursor != null && cursor.moveToFirst()) {
						int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
						targetUri = Uri.withAppendedPath(Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
					} else if (targetFile.exists()) {
						ContentValues values = new ContentValues();
						values.put(Media.DATA, path);
						targetUri = this.getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
					}					
					if (cursor != null) {
						cursor.close();
					}

					if (targetUri != null) {

						// Build an intent for setting the wallpaper
						Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
						// A content URI is sent rather than the file URI, and the grant flags let
						// the chosen app open it.
						intent.setDataAndType(targetUri, "image/*");
						intent.putExtra("mimeType", "image/*");

						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
								|  Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

						intent = Intent.createChooser(intent,
								getString(R.string.set_as_chooser_title));
						// NEW_TASK lets the chooser start as its own task.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						getActivityTitleForAnalytics();

						// Try to send the intent, which could throw
						try {
							this.startActivity(intent);
						} catch (ActivityNotFoundException e) {

							// No activity handles "Set As"
							if (WallpaperHelper.hasWallpaperChooser()) {
								WallpaperHelper.showWallpaperChooser(this);
							} else {

								// Fall back to setting the wallpaper directly

								try {
									if (imageFile == "") {
										return;
									}

									try {
										InputStream is;
										wallpaperPending = true;
										is = getResources().getAssets().open(imageFile);	
										WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
										try {
											wallpaperManager.setStream(is);
										} finally {
											is.close();
										}
										getActivityTitleForAnalytics();
									} catch (IOException e1) {
										wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								} catch (NullPointerException e1) {
									// Do nothing
								}
							}
						}
					}
				}
			} 
		} 
	}

	/**
	 * Runs on every wallpaper change system-wide but shows a toast only while wallpaperPending is
	 * set, then clears it so each request yields at most one toast. The chooser route never raises
	 * the flag, so only the direct route produces this toast.
	 */
	private final class WallpaperReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}		
	}

	/**
	 * Thumbnail file names are read once in the constructor, and getItemCount is their count.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter  {

		private ImageCache imageCache = null;
		private final LayoutInflater inflater;
		int photoArrayResId = R.array.Gallery126734_photo_index_files;
		Resources resources;
		String[] photoFiles;
		private ItemClickListener clickListener;
		private int itemSize;

		public PhotoAdapter(Context context, int itemSize, ItemClickListener listener) {
			inflater = LayoutInflater.from(context);
			imageCache = ImageCache.getInstance(context);

			resources = context.getResources();
			photoFiles = resources.getStringArray(photoArrayResId);
			this.itemSize = itemSize;
			this.clickListener = listener;
		}

		public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
		android.view.View.OnCreateContextMenuListener {

			ImageView thumbnail = null;
			private ItemClickListener clickListener;

			/**
			 * Forces every thumbnail into an itemSize-by-itemSize square, which matches the grid
			 * cell width computed in onCreate.
			 */
			public PhotoViewHolder(View v, int itemSize, ItemClickListener listener) {
				super(v);

				clickListener = listener;
				v.setOnClickListener(this);

				if (wallpaperEnabled || shareEnabled) {
					v.setOnCreateContextMenuListener(this);
				}

				thumbnail = (ImageView)v.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));	
				}
			}

			public void onClick(View v) {
				if (clickListener != null) {
					// getAdapterPosition can be RecyclerView.NO_POSITION while layout is pending;
					// it is passed on unchanged.
					int position = getAdapterPosition();
					clickListener.onItemClick(position);
				}
			}

			@Override
			public void onCreateContextMenu(android.view.ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				// The position travels as the menu item id, and the group ids (1 for wallpaper, 3
				// for share) select the action in onContextItemSelected.
				int itemId = this.getAdapterPosition();

				menu.setHeaderTitle(R.string.photo_context_menu_title);

				if (wallpaperEnabled) {
					menu.add(1, itemId, 0, R.string.photo_context_menu_wallpaper);
				}

				if (shareEnabled) {
					menu.add(3, itemId, 0, R.string.photo_context_menu_share);
				}
			}
		}

		@Override
		public int getItemCount() {
			return photoFiles.length;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

			PhotoViewHolder photoHolder = (PhotoViewHolder)holder;
			if (photoHolder != null) {
				if (photoHolder.thumbnail != null) {

					String photoAssetPath;
					// Thumbnails share the photo asset folder but use the file names from the
					// index array.
					photoAssetPath = "Gallery126734/gallery_354653_352756_126734/" + photoFiles[position];

					ImageLoadRequest imageLoadRequest = new ImageLoadRequest(photoHolder.thumbnail, photoAssetPath);
					// The tag records which asset this view expects. When the cache returns a
					// drawable at once, it is shown and the tag cleared; a null result leaves the
					// tag set with the ImageLoadRequest handed to the cache.
					photoHolder.thumbnail.setTag(photoAssetPath);

					BitmapDrawable bitmap = imageCache.getDrawable(photoAssetPath, imageLoadRequest);
					if (bitmap != null) {
						photoHolder.thumbnail.setImageDrawable(bitmap);
						photoHolder.thumbnail.setTag(null);
					}
				}
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

 			// Passing false inflates with the parent's layout params but leaves attaching to
 			// RecyclerView.
 			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);

			return new PhotoViewHolder(view, itemSize, clickListener);
		}
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return this.getString(R.string.Gallery126734_activity_title); //$NON-NLS-1$
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index"; //$NON-NLS-1$
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}


	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);  // resource for whole list of Activity class names
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The item id carries the adapter position stored by PhotoViewHolder.onCreateContextMenu.
		int position = item.getItemId();
		// The holder had no adapter position.
		if (position == RecyclerView.NO_POSITION) {
			return super.onContextItemSelected(item);
		}

		boolean handled = true;
		int groupId = item.getGroupId();
		switch(groupId) {
		case 1:
			if (wallpaperEnabled) {

				// Set the requestCode in case we need to request permission
				pendingRequestCode = 2; 
				pendingItemId = position;

				int permissionCheck = ContextCompat.checkSelfPermission(this,
						Manifest.permission.WRITE_EXTERNAL_STORAGE);

				// When not granted, a rationale dialog asks first if Android wants one, and only
				// OK triggers the request; Cancel does nothing. Otherwise permission is requested
				// directly. If already granted, the wallpaper is set at once.
				if (permissionCheck != PackageManager.PERMISSION_GRANTED) {

					if (ActivityCompat.shouldShowRequestPermissionRationale(this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

						String rationaleMessage = getString(R.string.file_save_permission_request);

						DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch(which) {
								case DialogInterface.BUTTON_POSITIVE:
									ActivityCompat.requestPermissions(Gallery126734.this,
											new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingRequestCode);
									break;
								default:
									break;
								}
							}
						};

						AlertDialog.Builder builder = new AlertDialog.Builder(this)
						.setMessage(rationaleMessage)
						.setPositiveButton(android.R.string.ok, listener)
						.setNegativeButton(android.R.string.cancel, listener);
						builder.create().show();
					} else {
						ActivityCompat.requestPermissions(this,
								new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
					}
				} else {
					setAsWallpaper(pendingItemId);
				}
			}
			break;
		case 2:
			// Group 2 is never added by the context menu, so it is consumed without action.
			break;
		case 3:
			if (shareEnabled) {

				Intent intent = null;
				if (shareEnabled) {
					intent = new Intent(android.content.Intent.ACTION_SEND);
					// The MIME type is fixed at image/jpeg whatever the asset's extension.
					intent.setType("image/jpeg"); //$NON-NLS-1$

					String imageFile = getPhotoPath(position);
					if (imageFile != "") {
						// The stream URI is the app's file-asset provider authority followed by
						// the asset path, so the receiving app reads the photo through that
						// provider.
						intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev352756.app354653.provider.FileAssetProvider/" + imageFile)); //$NON-NLS-1$
						intent = Intent.createChooser(intent, this.getString(R.string.share_using)); //$NON-NLS-1$
					} else {
						intent = null;
					}
				}

				if (intent != null) {
					startActivity(intent);
				}
			}
			break;
		default:
			// Unknown groups fall to the superclass, which decides whether the selection was
			// handled.
			handled = super.onContextItemSelected(item);
			break;
		}

		return handled;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@SuppressLint("InlinedApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Register the wallpaper receiver. 
		IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, wallpaperFilter);		

		if (categoryId == -1) {
			categoryId = CategoryResolver.getCategoryId(this);
		}

		setToolbarTitle(R.string.Gallery126734_activity_title);

		recyclerView = (RecyclerView) findViewById(R.id.recycler);
		if (recyclerView != null) {

			Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay();

			// Compute the size of an item
			itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);

			// Compute the span count that can fit on the screen width
			spanCount = display.getWidth() / itemSize;
			// Rounds the column count up when the width is not an exact multiple. For 1000x1600:
			// itemSize min(333,533)=333, 1000/333=3, 3 < 3.003 so 4 columns, then itemSize
			// 1000/4=250. For 1080x1920 the division is exact and it stays at 3 columns of 360.
			if (spanCount < (double) display.getWidth() / itemSize) {
				spanCount += 1;
			}

			// Re-compute the item size to fill the span count
			itemSize = display.getWidth() / spanCount;

			// Safe only because item count and cell size do not change with content.
			recyclerView.setHasFixedSize(true);

			// layoutType is initialised to 1, so the grid manager is chosen.
			switch(layoutType) {
			case 0:
				layoutManager = new LinearLayoutManager(this);
				break;
			case 1:
				layoutManager = new GridLayoutManager(this, spanCount);
				break;
			default:
				layoutManager = new LinearLayoutManager(this);
			};

			recyclerView.setLayoutManager(layoutManager);
			this.adapter = new PhotoAdapter(this, itemSize, this);

			if (layoutType == 1) {
				// Spacing is added only in grid mode.
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
			}

			recyclerView.setAdapter(adapter);
		}

		// Set up the ads
		LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
		AdHelper.setupAds(this, adLayout); 
	}



	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Release the wallpaper receiver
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
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
		case 2:
			// An empty result array means the request was interrupted; that case and a denial
			// leave the wallpaper unchanged.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				setAsWallpaper(pendingItemId);
			}
			break;
		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			break;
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

	@Override
	protected boolean isParentReachable() {
		// Delegates to the shared static parentChecker with the key "material".
		return parentChecker.isReachable(this, "material");
	}

	@Override
	public void onItemClick(int position) {
		try {
			Intent intent = null;

			// The detail activity is looked up by name at run time; if that class is absent,
			// tapping does nothing.
			Class<?> detailClass = Class.forName("com.mivorio.dev352756.app354653.Gallery126734_Content");

			intent = new Intent(this, detailClass);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			// "index_position" tells the detail screen which photo to show first; CLEAR_TOP reuses
			// an existing instance below in the stack.
			intent.putExtra("index_position", position);
			ActivityLauncher.startActivity(this, intent);

		}  catch (ClassNotFoundException e) {
			// Detail activity is not available; nothing to open
		} 
	}
}
