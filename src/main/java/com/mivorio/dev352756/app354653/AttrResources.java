package com.mivorio.dev352756.app354653;

/**
 * The app's attribute sets, declared in res/values/attrs.xml.
 */
public final class AttrResources {
	private AttrResources() {
	}

	public static final class Styleable {
		public static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;
	}
}
