/*
 * Abstract DashboardActivity base whose subclasses must handle AdapterView item clicks.
 */
package com.mivorio.dev352756.app354653;

import android.widget.AdapterView;

public abstract class ActionBarListDashboardActivity extends DashboardActivity implements AdapterView.OnItemClickListener {
}
