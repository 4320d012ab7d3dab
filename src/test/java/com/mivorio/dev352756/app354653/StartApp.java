package com.mivorio.dev352756.app354653;

import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start under Robolectric, the host: Robolectric creates the application and the
 * launcher activity, and this prints what the launcher shows. README: the start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() {
		MainActivity launcher = Robolectric.setupActivity(MainActivity.class);
		System.out.println(launcher.getTitle());
		ListView list = (ListView) launcher.findViewById(R.id.list);
		// populateItems makes the list build its rows, as on a device; each item is then printed
		// with its toString.
		shadowOf(list).populateItems();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			System.out.println("  " + i + ": " + list.getAdapter().getItem(i));
		}
	}
}
