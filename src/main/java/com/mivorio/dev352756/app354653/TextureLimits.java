package com.mivorio.dev352756.app354653;

/**
 * The largest bitmap the hardware canvas draws, as MaxTextureSizeLinearLayout records it; 0 until
 * then.
 */
public final class TextureLimits {
	/**
	 * Zero means not known yet; ImageCache then does not downscale along that side.
	 */
	public static int maxBitmapWidth;
	public static int maxBitmapHeight;

	private TextureLimits() {
	}
}
