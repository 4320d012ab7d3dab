package com.mivorio.dev352756.app354653;

import android.support.v7.preference.PreferenceFragmentCompat;

/**
 * Adds no members; all preference behaviour comes from PreferenceFragmentCompat.
 */
public class MivorioPreferencesFragment extends PreferenceFragmentCompat {
}
