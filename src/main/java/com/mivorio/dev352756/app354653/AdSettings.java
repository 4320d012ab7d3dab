package com.mivorio.dev352756.app354653;

public final class AdSettings {
	private AdSettings() {
	}

	/**
	 * Where on a screen an ad strip stands.
	 */
	public enum Placement {
		/**
		 * setupAds passes the ordinal, so reordering constants changes what handlers receive.
		 */
		CONTENT
	}
}
