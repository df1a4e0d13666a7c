// Stand-in for Google Mobile Ads' banner size (com.google.android.gms.ads.AdSize).
package com.google.android.gms.ads;

/**
 * Keeps only a dp width and height, without the SDK's getWidth and getHeight.
 */
public final class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);

	private final int widthDp;
	private final int heightDp;

	public AdSize(int widthDp, int heightDp) {
		this.widthDp = widthDp;
		this.heightDp = heightDp;
	}

	@Override
	public String toString() {
		return widthDp + "x" + heightDp;
	}
}
