package com.mivorio.dev352756.app354653;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * Base of every screen: applies the detail theme overlay, lays the screen out, sets up its toolbar
 * with the Up arrow when a parent screen is reachable, and reports the page view when it shows.
 */
public abstract class MivorioActivity extends AppCompatActivity {

	protected abstract void setContentView();

	protected abstract boolean isToolbarEnabled();

	protected abstract boolean isDetailActivity();

	protected abstract boolean getHandleCustomWindowColor();

	protected abstract boolean isParentReachable();

	public abstract String[] getParentClassNamesArray();

	protected abstract String getActivityTitleForAnalytics();

	protected abstract String getActivityTypeForAnalytics();

	/**
	 * The theme overlay that a detail screen applies.
	 */
	protected int getDetailOverridesResId() {
		return R.style.DetailOverrides_UnpinnedNoImage;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The overlay must be applied before super.onCreate and the layout, so that both see the
		// detail theme.
		if (isDetailActivity()) {
			getTheme().applyStyle(getDetailOverridesResId(), true);
		}
		super.onCreate(savedInstanceState);
		// setStatusBarColor exists only from Lollipop on; older devices keep the theme's color.
		if (getHandleCustomWindowColor() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
		}
		setContentView();
		// Set before setSupportActionBar, which gives the activity's title to the toolbar.
		setTitle(getActivityTitleForAnalytics());

		if (isToolbarEnabled()) {
			Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
			// A layout without a toolbar gets no Up arrow set up, even where a parent is
			// reachable.
			if (toolbar != null) {
				setSupportActionBar(toolbar);
				getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reported on every start, so returning to a screen counts as another page view.
		AnalyticsTracker.trackPageView(getActivityTypeForAnalytics());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home && isParentReachable()) {
			// Up returns to the parent screen that the manifest names, closing the screens above it.
			Intent parent = NavUtils.getParentActivityIntent(this);
			// NavUtils gives null when the manifest names no parent, so every screen reporting a
			// reachable parent needs one there.
			parent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			ActivityLauncher.startActivity(this, parent);
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	protected void setToolbarTitle(int titleResId) {
		// AppCompat hands the activity title on to the toolbar set as its action bar.
		setTitle(titleResId);
	}

	/**
	 * Tells whether a screen has a parent screen to go up to: every screen below the dashboard,
	 * the first entry of its parent class names, has one.
	 */
	public static class ParentChecker {
		/**
		 * The first entry is the dashboard; a screen whose exact class name matches it has no
		 * parent.
		 */
		public boolean isReachable(MivorioActivity activity, String style) {
			String[] classNames = activity.getParentClassNamesArray();
			// A null or empty list counts as no parent.
			return classNames != null && classNames.length > 0
					&& !classNames[0].equals(activity.getClass().getName());
		}
	}
}
