/*
 * Maps a launcher row to activity_000_classes by shifting its position by one. An activity class
 * is started by intent; any other class is built by reflection and its runIntent is called. The
 * base onCreate calls the overrides below for the layout, toolbar and title.
 */
package com.mivorio.dev352756.app354653;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.Arrays;

/**
 * The launcher: lists the app's screens from activity_000_classes, after itself, and opens the one
 * tapped. A PDF screen is no activity: its runIntent opens its document.
 */
public class MainActivity extends ActionBarListDashboardActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Entry 0 of the titles, like entry 0 of the classes, is this screen, so the list starts
		// at entry 1 and the two arrays must stay in step.
		String[] titles = getResources().getStringArray(R.array.activity_000_titles);
		ListView list = (ListView) findViewById(R.id.list);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				Arrays.copyOfRange(titles, 1, titles.length)));
		list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String className = getParentClassNamesArray()[position + 1];
		try {
			Class<?> screen = Class.forName(className);
			// Any other class needs a public no-argument constructor and a public
			// runIntent(Context).
			if (Activity.class.isAssignableFrom(screen)) {
				ActivityLauncher.startActivity(this, new Intent(this, screen));
			} else {
				screen.getMethod("runIntent", Context.class).invoke(screen.newInstance(), this);
			}
		} catch (ReflectiveOperationException e) {
			// A missing class or method, or an exception thrown inside runIntent, is only logged,
			// and the tap then does nothing.
			Log.e("MainActivity", "Cannot open " + className, e);
		}
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_main);
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.app_name);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Dashboard";
	}
}
