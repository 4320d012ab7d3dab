package com.flurry.android;

/**
 * Stand-in (stubs/): the analytics agent's listener under its shrunk name. The agent calls a()
 * when it starts a session.
 */
public interface b {
	void a();
}
