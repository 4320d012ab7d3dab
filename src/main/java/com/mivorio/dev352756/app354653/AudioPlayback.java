package com.mivorio.dev352756.app354653;

/**
 * The audio service's playback, as its broadcasts report it.
 */
public final class AudioPlayback {
	private AudioPlayback() {
	}

	public enum State {
		/**
		 * The one state a broadcast can report through this enum.
		 */
		Paused
	}
}
