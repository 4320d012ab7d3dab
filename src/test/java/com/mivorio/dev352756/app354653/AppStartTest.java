/*
 * Starts the launcher and other screens under Robolectric. Checks the list the launcher builds,
 * the screens its taps open, which screens show the Up arrow, and the category index each screen
 * resolves to.
 */
package com.mivorio.dev352756.app354653;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void launcherListsTheScreensAndOpensTheOneTapped() {
		MainActivity launcher = Robolectric.setupActivity(MainActivity.class);
		assertEquals("Photo Gallery", launcher.getSupportActionBar().getTitle().toString());
		ListView list = (ListView) launcher.findViewById(R.id.list);
		shadowOf(list).populateItems();
		// Nine rows: every title except entry 0, the launcher's own.
		assertEquals(9, list.getAdapter().getCount());
		assertEquals("First Gallery", list.getAdapter().getItem(0));
		assertEquals("PDF 47687", list.getAdapter().getItem(8));

		// Row 0 opens class entry 1, and row 1 opens entry 2.
		shadowOf(list).performItemClick(0);
		assertEquals(Gallery126734.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
		shadowOf(list).performItemClick(1);
		assertEquals(Gallery126736_Content.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void onlyScreensBelowTheDashboardHaveAParentToGoUpTo() {
		MainActivity launcher = Robolectric.setupActivity(MainActivity.class);
		Gallery126734 index = Robolectric.setupActivity(Gallery126734.class);
		MivorioActivity.ParentChecker checker = new MivorioActivity.ParentChecker();
		// False for the launcher, whose class is entry 0 of its parent class names.
		assertFalse(checker.isReachable(launcher, "material"));
		assertFalse(launcher.isParentReachable());
		assertTrue(index.isParentReachable());
		// The Up arrow follows isParentReachable through the toolbar setup in MivorioActivity.
		assertTrue((launcher.getSupportActionBar().getDisplayOptions() & android.support.v7.app.ActionBar.DISPLAY_HOME_AS_UP) == 0);
		assertTrue((index.getSupportActionBar().getDisplayOptions() & android.support.v7.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);
	}

	@Test
	public void categoryIsTheScreensPlaceInTheListOrMinusOne() {
		assertEquals(0, CategoryResolver.getCategoryId(Robolectric.setupActivity(MainActivity.class)));
		// The gallery index is entry 1, right after the launcher.
		assertEquals(1, CategoryResolver.getCategoryId(Robolectric.setupActivity(Gallery126734.class)));
		// The viewer screen is not in activity_000_classes, so indexOf gives -1.
		assertEquals(-1, CategoryResolver.getCategoryId(Robolectric.setupActivity(Gallery126734_Content.class)));
	}
}
