/*
 * Holds an RGB color with an alpha channel as four integers, normally in 0 to 255, and offers a
 * set of opaque named constants. Values can be given as integers or as float fractions, and each
 * channel can be read back either raw or as a fraction of 255. Equality and hashing use only red,
 * green and blue.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing.model;

public class Color2 {

	public static final Color2 RED = new Color2(255, 0, 0);
	public static final Color2 BLACK = new Color2(0, 0, 0);
	public static final Color2 GRAY = new Color2(128, 128, 128);
	public static final Color2 BLUE = new Color2(0, 0, 255);
	public static final Color2 WHITE = new Color2(255, 255, 255);
	public static final Color2 GREEN = new Color2(0, 255, 0);
	public static final Color2 MAGENTA = new Color2(255, 0, 255);
	public static final Color2 SKY_BLUE = new Color2(0, 183, 235);
	public static final Color2 YELLOW = new Color2(255, 255, 0);

	/**
	 * Channels are stored without clamping, so values outside 0 to 255 pass through unchanged.
	 */
	private int alpha, red, green, blue;
	
	public Color2(final int alpha, final int red, final int green, final int blue) {
		this.alpha = alpha;
		this.red = red;
		this.green = green;
		this.blue = blue;
	}
	
	/**
	 * Defaults alpha to 255, which makes every named constant above fully opaque.
	 */
	public Color2(final int red, final int green, final int blue) {
		this(255, red, green, blue);
	}
	
	/**
	 * Scales each fraction by 255 and truncates toward zero, so 0.5 becomes 127 rather than 128,
	 * and 1.0 becomes 255.
	 */
	public Color2(final float alpha, final float red, final float green, final float blue) {
		this.alpha = (int) (255f * alpha);
		this.red = (int) (255f * red);
		this.green = (int) (255f * green);
		this.blue = (int) (255f * blue);
	}
	
	/**
	 * Alpha is left out of the hash, in line with equals, which also ignores it.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + blue;
		result = prime * result + green;
		result = prime * result + red;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof Color2))
			return false;
		Color2 other = (Color2) obj;
		// Only the three color channels are compared, so two colors that differ only in alpha are
		// equal.
		if (blue != other.blue)
			return false;
		if (green != other.green)
			return false;
		if (red != other.red)
			return false;
		return true;
	}
	
	public int getAlpha() {
		return alpha;
	}
	
	/**
	 * Returns the channel as a fraction of 255, so 128 gives about 0.502; the other ratio getters
	 * work the same way.
	 */
	public float getAlphaRatio() {
		return alpha / 255f;
	}
	
	public int getRed() {
		return red;
	}
	
	public float getRedRatio() {
		return red / 255f;
	}
	
	public int getGreen() {
		return green;
	}
	
	public float getGreenRatio() {
		return green / 255f;
	}
	
	public int getBlue() {
		return blue;
	}
	
	public float getBlueRatio() {
		return blue / 255f;
	}
}
