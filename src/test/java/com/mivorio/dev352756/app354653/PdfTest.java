/*
 * Checks under Robolectric how the dashboard hands a bundled PDF to other apps. An entry copies
 * its asset into the app's files folder and starts an ACTION_VIEW intent for a FileProvider
 * content URI that grants read access. With no viewer, the expected intent names a fixed reader
 * package; without that, a dialog offers a store link, and the store link falls back to a web
 * address. Each test builds MainActivity afresh and shapes activity resolution with fake
 * package-manager entries or checkActivities, which makes starting an unresolvable intent throw
 * instead of just recording it.
 */
package com.mivorio.dev352756.app354653;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PdfTest {

	/** FileProvider keeps its roots for the process; each Robolectric test has new folders. */
	@Before
	public void forgetFileProviderRoots() throws Exception {
		// The field is a static map shared by every FileProvider in the process; clearing it makes
		// the next URI be built from this test's files folder.
		Field cache = FileProvider.class.getDeclaredField("sCache");
		// The field is private, so access is opened before get(null) reads it as a static.
		cache.setAccessible(true);
		((Map<?, ?>) cache.get(null)).clear();
	}

	/**
	 * Registers one fake activity whose filter matches only by scheme and authority, with no MIME
	 * type, so the app's own content URIs resolve to it.
	 */
	private static void installPdfViewer(MainActivity activity) throws Exception {
		// Android asks the provider for the type of a content URI when it resolves an intent;
		// Robolectric doesn't, so this viewer takes the app's content URIs.
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		// Implicit intents given to startActivity are matched as if they carried CATEGORY_DEFAULT,
		// so a filter without it would not match.
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("content");
		// The authority must equal the one in the expected URIs; a null port matches any port.
		filter.addDataAuthority("com.mivorio.dev352756.app354653", null);
		ComponentName viewer = new ComponentName("org.example.pdf", "org.example.pdf.Viewer");
		// The activity is added before its filter, since a filter can only attach to an activity
		// the package manager already knows.
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(viewer);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(viewer, filter);
	}

	@Test
	public void dashboardEntryCopiesThePdfAndOpensItInTheInstalledViewer() throws Exception {
		// Entry position 2 and id 2 are passed straight to the list handler; no real list view is
		// needed.
		MainActivity dashboard = Robolectric.setupActivity(MainActivity.class);
		installPdfViewer(dashboard);
		// Entry 2 of the dashboard is Pdf21028.
		dashboard.onItemClick(null, null, 2, 2);

		// The copy is made under the asset's own name in getFilesDir, which the files/ segment of
		// the expected URI maps to.
		File copy = new File(dashboard.getFilesDir(), "pdf21028.pdf");
		try (InputStream asset = dashboard.getAssets().open("pdf21028.pdf")) {
			assertTrue(Arrays.equals(asset.readAllBytes(), Files.readAllBytes(copy.toPath())));
		}
		// getNextStartedActivity removes and returns the oldest recorded intent, here the first
		// one the click started.
		Intent view = shadowOf(dashboard).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("content://com.mivorio.dev352756.app354653/files/pdf21028.pdf"), view.getData());
		assertEquals("application/pdf", view.getType());
		// The flag is tested with a mask because other flags may be set as well.
		assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		// Reading through the content resolver proves the provider serves exactly the copied bytes
		// for that URI.
		try (InputStream shared = dashboard.getContentResolver().openInputStream(view.getData())) {
			assertTrue(Arrays.equals(Files.readAllBytes(copy.toPath()), shared.readAllBytes()));
		}
	}

	@Test
	public void withoutAViewerItTurnsToAdobeReader() {
		MainActivity dashboard = Robolectric.setupActivity(MainActivity.class);
		// No viewer is installed and checking is off, so the test expects an intent aimed at the
		// reader package, carrying this file's content URI and read grant.
		new Pdf47687().runIntent(dashboard);
		Intent adobe = shadowOf(dashboard).getNextStartedActivity();
		assertEquals("com.adobe.reader", adobe.getPackage());
		assertEquals(Uri.parse("content://com.mivorio.dev352756.app354653/files/pdf47687.pdf"), adobe.getData());
		assertTrue((adobe.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
	}

	@Test
	public void withoutAdobeReaderTheDialogOffersItFromTheStore() {
		MainActivity dashboard = Robolectric.setupActivity(MainActivity.class);
		// With checking on, no viewer or reader resolves, and the test expects a dialog in place
		// of any started activity.
		shadowOf(dashboard.getApplication()).checkActivities(true);
		new Pdf22275().runIntent(dashboard);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());

		// Checking is switched off before the click so the store intent is recorded rather than
		// rejected for want of a store app.
		shadowOf(dashboard.getApplication()).checkActivities(false);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs whatever the button click posted before the intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent store = shadowOf(dashboard.getApplication()).getNextStartedActivity();
		assertEquals(Uri.parse("market://details?id=com.adobe.reader"), store.getData());
	}

	@Test
	public void storeLinkFallsBackToTheWebWhenNoStoreAppTakesIt() {
		MainActivity dashboard = Robolectric.setupActivity(MainActivity.class);
		// The browser's filter takes https VIEW intents, so only the web address resolves while
		// checking stays on.
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/app"));
		ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
		shadowOf(dashboard.getPackageManager()).addActivityIfNotPresent(browser);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("https");
		shadowOf(dashboard.getPackageManager()).addIntentFilterForActivity(browser, filter);
		shadowOf(dashboard.getApplication()).checkActivities(true);

		AppFlags.openMarket(dashboard, "market://details?id=org.example", web.getDataString());
		assertEquals(web.getData(), shadowOf(dashboard.getApplication()).getNextStartedActivity().getData());
	}
}
