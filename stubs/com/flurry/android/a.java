package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in (stubs/) for the analytics agent, under the shrunk names the app calls. The agent's
 * service can't be reached from here, so this keeps the session and its properties itself and
 * records each session start and event in the log at the configured level. It never contacts a
 * network.
 */
public final class a {
	static final String TAG = "Analytics";

	private static String versionName;
	private static b listener;
	private static int logLevel = Log.INFO;
	private static Context context;
	private static String apiKey;
	private static boolean sessionStarted;
	private static final Map<String, String> sessionProperties = new HashMap<String, String>();

	private a() {
	}

	/** The settings the app builds before setting the agent up; a is its session listener. */
	public static final class a_2 {
		public static b a;
		public boolean b;
		public int c = Log.INFO;
		public long d;
		public boolean e;
		public boolean f;
		public boolean g;
		public int h;
	}

	/** Records the version name that the app reports. */
	public static void a(String version) {
		versionName = version;
	}

	/**
	 * Sets the agent up: the listener to tell when a session starts, c the log level that events
	 * are recorded at, the application context and the app's key. The other settings are kept by
	 * the real agent only.
	 */
	public static void a(b sessionListener, boolean b, int c, long d, boolean e, boolean f, boolean g,
			int h, Context appContext, String key) {
		listener = sessionListener;
		logLevel = c;
		context = appContext.getApplicationContext();
		apiKey = key;
		sessionStarted = false;
		sessionProperties.clear();
	}

	/** Whether the agent has been set up. */
	public static boolean a() {
		return context != null && apiKey != null && !apiKey.isEmpty();
	}

	/** Starts a session, once, and tells the listener. */
	public static void b() {
		if (!a() || sessionStarted) {
			return;
		}
		sessionStarted = true;
		Log.println(logLevel, TAG, "session start: " + context.getPackageName() + " " + versionName);
		if (listener != null) {
			listener.a();
		}
	}

	/** Adds a property that goes with every event of the session. */
	public static void a(String name, String value) {
		sessionProperties.put(name, value);
	}

	/** Records an event with its parameters and the session's properties. */
	public static void a(String event, Map<String, String> parameters) {
		if (!a()) {
			return;
		}
		Map<String, String> all = new HashMap<String, String>(sessionProperties);
		all.putAll(parameters);
		Log.println(logLevel, TAG, "event " + event + " " + all);
	}
}
