/*
 * Abstract MivorioActivity base whose subclasses must handle AdapterView item clicks.
 */
package com.mivorio.dev352756.app354653;

import android.widget.AdapterView;

public abstract class ActionBarListActivity extends MivorioActivity implements AdapterView.OnItemClickListener {
}
