package com.mivorio.dev352756.app354653;

import android.os.Bundle;
import android.support.v7.preference.PreferenceFragmentCompat;

/**
 * Shows the preferences of res/xml/preferences.xml; all preference behaviour comes from
 * PreferenceFragmentCompat.
 */
public class MivorioPreferencesFragment extends PreferenceFragmentCompat {
	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
		setPreferencesFromResource(R.xml.preferences, rootKey);
	}
}
