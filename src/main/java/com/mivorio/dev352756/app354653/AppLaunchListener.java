/*
 * Implementation of interface b whose a() sends the package name as a key/value pair, then an
 * app_launch event with that same pair.
 */
package com.mivorio.dev352756.app354653;

import com.flurry.android.a;

import java.util.HashMap;
import java.util.Map;

final class AppLaunchListener implements com.flurry.android.b {

	@Override
	public void a() {
		a.a("package_name", "com.mivorio.dev352756.app354653");

		Map<String, String> eventParams = new HashMap<String, String>();
		eventParams.put("package_name", "com.mivorio.dev352756.app354653");

		a.a("app_launch", eventParams);
	}

}
