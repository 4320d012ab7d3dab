package com.mivorio.dev352756.app354653;

/**
 * Base of the dashboard, the app's first screen: it has no parent screen and no detail theme.
 */
public abstract class DashboardActivity extends MivorioActivity {

	/**
	 * No parent, so the toolbar shows no Up arrow and Up is not handled here.
	 */
	@Override
	protected boolean isParentReachable() {
		return false;
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}
}
