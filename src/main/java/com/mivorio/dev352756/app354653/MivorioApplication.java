/*
 * Application subclass that installs MultiDex as the base context attaches, then in onCreate
 * caches the application Context and Resources statically, initializes two singleton holders and
 * starts a Flurry analytics session.
 */
package com.mivorio.dev352756.app354653;

import android.content.Context;
import android.content.res.Resources;
import android.support.multidex.MultiDex;

import com.squareup.a.a;

public class MivorioApplication extends AirBopApplication {

	/**
	 * Static caches stay null until onCreate assigns them, so the getters return null if called
	 * before then.
	 */
	private static Context appContext;
	private static Resources resources;
	private a squareInstance;

	public static Resources getAppResources() {
		return resources;
	}

	public static Context getAppContext() {
		return appContext;
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Runs in attachBaseContext so secondary dex classes are loadable before onCreate.
		MultiDex.install(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		squareInstance = a.a;
		resources = getResources();
		appContext = getApplicationContext();
		// Instantiate singletons
		SingletonOne singletonOne = SingletonOne.InstanceHolder.instance;

		// Configure and start the Flurry analytics session
		com.flurry.android.a.a("5.0.13");
		com.flurry.android.a.a_2 builder = new com.flurry.android.a.a_2();
		builder.b = false;
		builder.c = 2;
		com.flurry.android.a.a_2.a = new AppLaunchListener();
		com.flurry.android.a.a(com.flurry.android.a.a_2.a, builder.b, builder.c, builder.d, builder.e, builder.f,
				builder.g, builder.h, this, "YOUR_FLURRY_API_KEY");
		AnalyticsTracker.startSession();

		SingletonTwo singletonTwo = SingletonTwo.InstanceHolder.instance;
	}
}
