/*
 * Runs one set of viewer tests against each of two photo viewers, Gallery126734_Content and
 * Gallery126736_Content, through the parameterized Robolectric runner. Each row gives the viewer,
 * the screen Up must start, the asset folder its photos come from, and the title, caption and
 * colour expected for the third photo. open starts the viewer at an index_position and idles the
 * looper; pager and page reach the fragment for a position through the pager's adapter. The tests
 * cover the opening page, hiding captions across recreation, sharing, setting a wallpaper after a
 * storage grant, the storage rationale dialog and Up.
 */
package com.mivorio.dev352756.app354653;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

@RunWith(ParameterizedRobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoViewerTest {

	/**
	 * Each test's name carries the viewer class, the first row value, so a failure shows which
	 * viewer ran.
	 */
	@ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
	public static Collection<Object[]> viewers() {
		return Arrays.asList(new Object[][] {
				{ Gallery126734_Content.class, Gallery126734.class, "Gallery126734/gallery_354653_352756_126734/", "Blue", "A blue placeholder photo", 0xFF1565C0 },
				{ Gallery126736_Content.class, MainActivity.class, "Gallery126736/gallery_354653_352756_126736/", "Teal", "A teal placeholder photo", 0xFF00838F } });
	}

	/**
	 * The runner passes one row to the constructor, so each test instance works with a single
	 * viewer.
	 */
	private final Class<? extends MivorioActivity> viewer;
	/**
	 * The class Up must start: Gallery126734 for the first viewer, MainActivity for the second.
	 */
	private final Class<?> parent;
	private final String assetFolder;
	private final String thirdTitle;
	private final String thirdCaption;
	private final int thirdColour;

	public PhotoViewerTest(Class<? extends MivorioActivity> viewer, Class<?> parent, String assetFolder,
			String thirdTitle, String thirdCaption, int thirdColour) {
		this.viewer = viewer;
		this.parent = parent;
		this.assetFolder = assetFolder;
		this.thirdTitle = thirdTitle;
		this.thirdCaption = thirdCaption;
		this.thirdColour = thirdColour;
	}

	private ActivityController<? extends MivorioActivity> open(int position) {
		// index_position is the extra the index sends on a tap; the viewer is expected to open on
		// that page.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), viewer).putExtra("index_position", position);
		// setup() takes the activity through create, start and resume and makes it visible; idling
		// afterwards lets the pager build its pages.
		ActivityController<? extends MivorioActivity> controller = Robolectric.buildActivity(viewer, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	private static PhotoViewPager pager(MivorioActivity activity) {
		return (PhotoViewPager) activity.findViewById(R.id.pager);
	}

	private static PhotoViewerFragment page(MivorioActivity activity, int position) {
		PhotoViewPager pager = pager(activity);
		// For a page the pager has already built, instantiateItem returns the fragment in place,
		// so this reads the live page.
		return (PhotoViewerFragment) pager.getAdapter().instantiateItem(pager, position);
	}

	private static int captionVisibility(PhotoViewerFragment page) {
		// Tests compare only with VISIBLE, so both INVISIBLE and GONE count as hidden.
		return page.getView().findViewById(R.id.caption_panel).getVisibility();
	}

	@Test
	public void opensAtThePositionGivenWithTitleCaptionAndPicture() throws Exception {
		MivorioActivity activity = open(2).get();
		// Position 2 is the third photo of each row.
		assertEquals(2, pager(activity).getCurrentItem());
		PhotoViewerFragment page = page(activity, 2);
		assertEquals(thirdTitle, ((TextView) page.getView().findViewById(R.id.title)).getText().toString());
		assertEquals(thirdCaption, ((TextView) page.getView().findViewById(R.id.caption)).getText().toString());
		assertEquals(View.VISIBLE, captionVisibility(page));
		PhotoIndexTest.assertColour(thirdColour, PhotoIndexTest.colourOf(page.photoView));
		// The content ad layout must be GONE in both viewers.
		assertTrue(activity.findViewById(R.id.contentAdLayout).getVisibility() == View.GONE);
	}

	@Test
	public void captionsItemHidesCaptionsOnLivePagesUntilShownAgainEvenAcrossRecreation() {
		ActivityController<? extends MivorioActivity> controller = open(1);
		shadowOf(controller.get()).clickMenuItem(R.id.captions);
		// fragmentRefs holds weak references to the pages the adapter made; at least two must be
		// live, so the check covers pages beside the one shown.
		Map<Integer, WeakReference<Fragment>> live = liveFragments(controller.get());
		assertTrue(live.size() >= 2);
		for (WeakReference<Fragment> page : live.values()) {
			assertNotEquals(View.VISIBLE, captionVisibility((PhotoViewerFragment) page.get()));
		}

		// recreate() destroys the activity and rebuilds it from saved state, so the hidden setting
		// is expected to come back with it.
		controller.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		MivorioActivity recreated = controller.get();
		assertNotEquals(View.VISIBLE, captionVisibility(page(recreated, pager(recreated).getCurrentItem())));

		// A second click on the same item brings captions back, so the item toggles.
		shadowOf(recreated).clickMenuItem(R.id.captions);
		assertEquals(View.VISIBLE, captionVisibility(page(recreated, pager(recreated).getCurrentItem())));
	}

	private static Map<Integer, WeakReference<Fragment>> liveFragments(MivorioActivity activity) {
		Object adapter = pager(activity).getAdapter();
		// Each viewer has its own PhotoPagerAdapter type with a fragmentRefs field; an adapter of
		// any other type makes the second cast throw ClassCastException.
		return adapter instanceof Gallery126734_Content.PhotoPagerAdapter
				? ((Gallery126734_Content.PhotoPagerAdapter) adapter).fragmentRefs
				: ((Gallery126736_Content.PhotoPagerAdapter) adapter).fragmentRefs;
	}

	@Test
	public void shareSendsTheCurrentPhotoThroughTheProvider() {
		MivorioActivity activity = open(2).get();
		shadowOf(activity).clickMenuItem(R.id.share);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// Position 2 maps to photo_3.jpg under this row's asset folder.
		assertEquals("content://com.mivorio.dev352756.app354653.provider.FileAssetProvider/" + assetFolder + "photo_3.jpg", stream.toString());
	}

	@Test
	public void photoContextMenuSetsTheCurrentPhotoAsWallpaperOnceStorageIsGranted() throws Exception {
		// Installed before the viewer opens, so the insert for the copied photo lands in this
		// provider.
		PhotoIndexTest.LegacyMediaStore.install();
		MivorioActivity activity = open(2).get();
		ContextMenuBuilder menu = new ContextMenuBuilder(activity);
		// The menu is built from the page's photo view; item 0 is again the wallpaper entry.
		page(activity, 2).photoView.createContextMenu(menu);
		assertEquals(2, menu.size());
		assertEquals("Share", menu.getItem(1).getTitle().toString());

		activity.onContextItemSelected(menu.getItem(0));
		assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Drops the permission-request intent so the next intent read is the chooser.
		shadowOf(activity).getNextStartedActivity();
		activity.onRequestPermissionsResult(2, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
				new int[] { PackageManager.PERMISSION_GRANTED });
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
		// This is the media store's external images URI with id 1, the first LegacyMediaStore row.
		assertEquals("content://media/external/images/media/1", setAs.getData().toString());
	}

	@Test
	public void storageRationaleAsksBeforeRequestingAndCancelRequestsNothing() {
		MivorioActivity activity = open(0).get();
		// Forcing the rationale means the wallpaper item must show an explanation dialog before
		// any request.
		shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
		shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The negative button must request nothing, so no permission request is recorded.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(null, shadowOf(activity).getLastRequestedPermission());

		shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// After the positive button the request is made with code 2, as from the context menu.
		assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
	}

	@Test
	public void upReturnsToTheParentScreen() {
		MivorioActivity activity = open(0).get();
		// Up must start the row's parent class and finish the viewer.
		assertTrue(activity.isParentReachable());
		shadowOf(activity).clickMenuItem(android.R.id.home);
		Intent up = shadowOf(activity).getNextStartedActivity();
		assertEquals(parent.getName(), up.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
