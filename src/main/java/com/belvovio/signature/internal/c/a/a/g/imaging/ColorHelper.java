/*
 * Static helpers between java.awt.Color and packed 32-bit ARGB ints. packArgb masks each component
 * to 8 bits, so packArgb(255, 1, 2, 3) gives 0xFF010203.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging;

import java.awt.Color;

public class ColorHelper {
	public static int getValue() {
		return value;
	}

	private static int value;

	public static Color toColor(int r, int g, int b) {
		return new Color(r, g, b, 255);
	}

	public static int toArgb(Color color) {
		return color.getRGB();
	}

	public static int packArgb(int a, int r, int g, int b) {
		return (((a) & 255) << 24) | (((r) & 255) << 16) | (((g) & 255) << 8) | (((b) & 255) << 0);
	}

	public static int packRgb(int r, int g, int b) {
		return ColorHelper.packArgb(255, r, g, b);
	}

}
