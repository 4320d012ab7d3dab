package com.squareup.a;

/**
 * Stand-in (stubs/) for a library known here only by its shrunk name, so it can't be had. The app
 * reads its one shared instance, a.a, and calls nothing on it.
 */
public final class a {
	public static final a a = new a();

	private a() {
	}
}
