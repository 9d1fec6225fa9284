/*
 * Formats a color as an rgba() string, masking each channel to 0–255 and scaling alpha to a 0–1
 * fraction, so alpha 255 gives 1.0.
 */
package com.belvovio.signature.internal.slides;

class ColorConverter {
	public static String toRgbaString(com.belvovio.signature.internal.drawing8.ColorValue color) {
		return com.belvovio.signature.internal.slides.ms.System.StringHelper.format("rgba({0}, {1}, {2}, {3})", new Object[]{
				color.getR() & 0xFF, 
				color.getG() & 0xFF, 
				color.getB() & 0xFF, 
				(float)(color.getA() & 0xFF) / 255.0F});
	}
}
