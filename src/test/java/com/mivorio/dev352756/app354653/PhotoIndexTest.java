/*
 * Exercises the Gallery126734 photo index and the asset provider that shares its photos, with
 * native graphics so decoded thumbnails hold real pixels. Tests check each thumbnail by a sampled
 * colour, that a tap opens the viewer at that position, the share and wallpaper entries of an
 * item's context menu, and how the provider answers queries and opens for present and missing
 * assets. The image, colour and LegacyMediaStore helpers here are also used by PhotoViewerTest.
 * Wallpaper tests install LegacyMediaStore before the activity starts, so the media insert made
 * for a copied photo gets a numbered row that the Set-as intent can name.
 */
package com.mivorio.dev352756.app354653;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoIndexTest {

	/** Runs the main looper until the view shows a decoded image. */
	static BitmapDrawable awaitImage(ImageView view) throws InterruptedException {
		// Polls at most 200 times with a 10 ms sleep, about two seconds, idling the main looper
		// each time so a decoded image posted back to it reaches the view.
		for (int i = 0; i < 200 && !(view.getDrawable() instanceof BitmapDrawable); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// If no bitmap arrived in time this cast throws ClassCastException for another drawable
		// type, or returns null when the view has none, making the caller's getBitmap throw.
		return (BitmapDrawable) view.getDrawable();
	}

	static int colourOf(ImageView view) throws InterruptedException {
		// Samples the single pixel at (10, 10), so the image must be at least 11 pixels wide and
		// high and is expected to be one colour there.
		return awaitImage(view).getBitmap().getPixel(10, 10);
	}

	static void assertColour(int expected, int actual) {
		// Each of red, green and blue may differ by at most 7, which tolerates JPEG noise; alpha
		// is ignored. For example actual 0xFF1565C3 passes against 0xFF1565C0 since only blue
		// differs, by 3, and the failure message is the actual colour in hex.
		assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 8
				&& Math.abs(Color.green(expected) - Color.green(actual)) < 8
				&& Math.abs(Color.blue(expected) - Color.blue(actual)) < 8);
	}

	@Test
	public void gridShowsEachThumbnailAndOpensThePhotoTapped() throws Exception {
		Gallery126734 index = Robolectric.setupActivity(Gallery126734.class);
		RecyclerView grid = (RecyclerView) index.findViewById(R.id.recycler);
		// Idling lets the RecyclerView lay out and bind its holders; before that
		// findViewHolderForAdapterPosition can return null.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, grid.getAdapter().getItemCount());
		// The expected colour of each of the three photos, in adapter order.
		int[] colours = { 0xFFC62828, 0xFF2E7D32, 0xFF1565C0 };
		for (int i = 0; i < 3; i++) {
			ImageView thumbnail = (ImageView) grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.thumbnail);
			assertColour(colours[i], colourOf(thumbnail));
		}

		// Tapping the second item must open the content activity with index_position set to its
		// adapter position, 1.
		grid.findViewHolderForAdapterPosition(1).itemView.performClick();
		Intent opened = shadowOf(index).getNextStartedActivity();
		assertEquals(Gallery126734_Content.class.getName(), opened.getComponent().getClassName());
		// The default of -1 makes a missing extra fail instead of matching a real position.
		assertEquals(1, opened.getIntExtra("index_position", -1));
	}

	@Test
	public void contextMenuSharesThePhotoThroughTheProvider() throws Exception {
		Gallery126734 index = Robolectric.setupActivity(Gallery126734.class);
		RecyclerView grid = (RecyclerView) index.findViewById(R.id.recycler);
		shadowOf(Looper.getMainLooper()).idle();
		// ContextMenuBuilder is the platform's internal menu class; createContextMenu on the item
		// view fills it through the view's listener, as a long press would.
		ContextMenuBuilder menu = new ContextMenuBuilder(index);
		grid.findViewHolderForAdapterPosition(2).itemView.createContextMenu(menu);
		// Item 0 is the wallpaper entry and item 1 is share; the wallpaper tests below pick item 0
		// by index.
		assertEquals(2, menu.size());
		assertEquals("Set as wallpaper", menu.getItem(0).getTitle().toString());
		MenuItem share = menu.getItem(1);
		assertEquals("Share", share.getTitle().toString());

		// The selected item must still carry the position it came from: position 2 is the third
		// photo, so the shared URI names photo_3.jpg.
		index.onContextItemSelected(share);
		Intent chooser = shadowOf(index).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		String asset = "Gallery126734/gallery_354653_352756_126734/photo_3.jpg";
		// The path after the authority is the asset path unchanged.
		assertEquals("content://com.mivorio.dev352756.app354653.provider.FileAssetProvider/" + asset, stream.toString());
		// Both streams are opened in one try so both get closed; an exact byte match shows the
		// provider passes the asset through unchanged.
		try (InputStream shared = index.getContentResolver().openInputStream(stream);
				InputStream original = index.getAssets().open(asset)) {
			assertNotNull(shared);
			assertTrue(Arrays.equals(readAll(original), readAll(shared)));
		}
	}

	@Test
	public void providerReportsTheSizeOfAssetsItHasAndRefusesOthers() throws Exception {
		Gallery126734 index = Robolectric.setupActivity(Gallery126734.class);
		String root = "content://com.mivorio.dev352756.app354653.provider.FileAssetProvider/Gallery126734/gallery_354653_352756_126734/";
		// Even with a null projection the cursor must give _display_name as the last path segment
		// and _size as the asset's byte length.
		try (Cursor photo = index.getContentResolver().query(Uri.parse(root + "photo_1.jpg"), null, null, null, null)) {
			photo.moveToFirst();
			assertEquals("photo_1.jpg", photo.getString(photo.getColumnIndex("_display_name")));
			try (InputStream original = index.getAssets().open("Gallery126734/gallery_354653_352756_126734/photo_1.jpg")) {
				assertEquals(readAll(original).length, photo.getLong(photo.getColumnIndex("_size")));
			}
		}
		Uri missing = Uri.parse(root + "missing.jpg");
		try (Cursor none = index.getContentResolver().query(missing, null, null, null, null)) {
			// For a missing asset the query still returns a cursor, but one without a _size
			// column, so getColumnIndex gives -1.
			assertEquals(-1, none.getColumnIndex("_size"));
		}
		try {
			// Opening a missing asset must throw FileNotFoundException naming the URI; fail()
			// catches the case where it opens.
			index.getContentResolver().openInputStream(missing);
			fail();
		} catch (FileNotFoundException e) {
			assertEquals("Unable to open " + missing, e.getMessage());
		}
	}

	/**
	 * Idles so holders exist, then fills a fresh menu from the item at position, as a long press
	 * would.
	 */
	static ContextMenuBuilder contextMenu(Gallery126734 index, int position) {
		RecyclerView grid = (RecyclerView) index.findViewById(R.id.recycler);
		shadowOf(Looper.getMainLooper()).idle();
		ContextMenuBuilder menu = new ContextMenuBuilder(index);
		grid.findViewHolderForAdapterPosition(position).itemView.createContextMenu(menu);
		return menu;
	}

	/**
	 * The device's media store as it is with legacy storage, where a row is made for a file's
	 * path; Robolectric's own refuses paths, as Android 10 and later do.
	 */
	public static class LegacyMediaStore extends ContentProvider {
		/**
		 * Inserted file paths in insertion order; a row's id is its index plus one, so the first
		 * insert gets id 1.
		 */
		private final List<String> paths = new ArrayList<String>();

		/**
		 * Binds this provider to the media store's authority, so resolver calls on media URIs
		 * reach it; it must run before the activity touches the media store.
		 */
		static void install() {
			Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// Only an _ID column is returned, and the selection text is ignored: selectionArgs[0]
			// alone is taken as the path, so a null or empty array throws. A known path gives one
			// row with its id, any other path an empty cursor.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media._ID });
			if (paths.contains(selectionArgs[0])) {
				cursor.addRow(new Object[] { paths.indexOf(selectionArgs[0]) + 1 });
			}
			return cursor;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// A duplicate path is added again, but query finds its first entry through indexOf, so
			// it reports the earlier id.
			paths.add(values.getAsString(MediaStore.Images.Media.DATA));
			// The id is the new list size, e.g. the first insert on the images URI returns that
			// URI with /1 appended.
			return ContentUris.withAppendedId(uri, paths.size());
		}

		@Override
		public String getType(Uri uri) {
			// No MIME types are reported; delete and update change nothing and report zero rows.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	@Test
	public void setAsWallpaperAsksForStorageThenCopiesThePhotoAndOffersSetAs() throws Exception {
		LegacyMediaStore.install();
		Gallery126734 index = Robolectric.setupActivity(Gallery126734.class);
		// Item 0 of position 0's menu is the wallpaper entry; storage has not been granted, so a
		// WRITE_EXTERNAL_STORAGE request with code 2 is expected.
		index.onContextItemSelected(contextMenu(index, 0).getItem(0));
		ShadowActivity.PermissionsRequest request = shadowOf(index).getLastRequestedPermission();
		assertEquals(2, request.requestCode);
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
		// Robolectric records a permission request as a started activity with this action; taking
		// it off the queue here leaves the chooser as the next intent.
		assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(index).getNextStartedActivity().getAction());

		// The grant is recorded in the shadow and the result callback is called by hand, as the
		// system would after the user allows it.
		shadowOf(index.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		String[] permissions = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
		int[] granted = { PackageManager.PERMISSION_GRANTED };
		index.onRequestPermissionsResult(2, permissions, granted);
		// The copy is expected as wallpaper.jpg in a named subfolder of the public Pictures
		// folder.
		File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Calendar 2018 / 1439H");
		try (InputStream original = index.getAssets().open("Gallery126734/gallery_354653_352756_126734/photo_1.jpg")) {
			assertTrue(Arrays.equals(readAll(original), Files.readAllBytes(new File(folder, "wallpaper.jpg").toPath())));
		}
		Intent chooser = shadowOf(index).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
		// Id 1 is the row LegacyMediaStore made for the copy's path.
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1", setAs.getData().toString());

		// A second copy takes the next free name.
		index.onRequestPermissionsResult(2, permissions, granted);
		// The bare name is taken, so the numbering of the next free name starts at 1, before the
		// extension.
		assertTrue(new File(folder, "wallpaper1.jpg").exists());
	}

	/**
	 * Robolectric's own wallpaper manager names a class that SDK 35 lacks; this one keeps the
	 * wallpaper that is set.
	 */
	@Implements(WallpaperManager.class)
	public static class Sdk35WallpaperManager {
		/**
		 * Static so the test can read what was set; it is never reset, so it holds the last stream
		 * set by any test using this shadow.
		 */
		static byte[] wallpaper;

		@Implementation
		protected int setStream(InputStream data, Rect visibleCropHint, boolean allowBackup, int which) throws IOException {
			// The whole stream is kept, and 1 is returned as the new wallpaper's id.
			wallpaper = readAll(data);
			return 1;
		}
	}

	@Test
	@Config(shadows = Sdk35WallpaperManager.class)
	public void wallpaperSetDirectlyShowsTheSuccessToastOnce() throws Exception {
		LegacyMediaStore.install();
		Gallery126734 index = Robolectric.setupActivity(Gallery126734.class);
		// Storage is granted before the menu is used, so no permission request comes first.
		shadowOf(index.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Neither "Set as" nor a wallpaper chooser is installed: the photo is set directly.
		shadowOf(index.getApplication()).checkActivities(true);
		// Position 1's wallpaper entry is expected to set the second photo at once, with its bytes
		// unchanged.
		index.onContextItemSelected(contextMenu(index, 1).getItem(0));
		try (InputStream original = index.getAssets().open("Gallery126734/gallery_354653_352756_126734/photo_2.jpg")) {
			assertTrue(Arrays.equals(readAll(original), Sdk35WallpaperManager.wallpaper));
		}
		// Idling delivers the broadcast to the app's receiver, which must show the success toast.
		index.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
		// A second change broadcast must not add a toast; the count stays at 1.
		index.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ShadowToast.shownToastCount());
	}

	static byte[] readAll(InputStream in) throws IOException {
		// readAllBytes reads to the end of the stream but does not close it; callers close it with
		// try-with-resources.
		return in.readAllBytes();
	}
}
