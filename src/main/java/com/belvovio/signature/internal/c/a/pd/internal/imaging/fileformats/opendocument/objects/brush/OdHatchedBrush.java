/*
 * Describes a hatched fill by a single color value, and getBrushStyle always reports Hatched.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.opendocument.objects.brush;

/**
 * Hatched brush
 */
public class OdHatchedBrush extends OdBrush {
	/**
	 * ARGB32 color
	 */
	private int Argb32Color;
	public final int getArgb32Color() {
		return Argb32Color;
	}

	public final void setArgb32Color(int argb32Color) {
		Argb32Color = argb32Color;
	}

	@Override
	public int getBrushStyle() {
		return OdBrushStyle.Hatched;
	}

	/**
	 * Only the color needs copying, since it is the sole field.
	 */
	@Override
	public Object deepClone() {
		OdHatchedBrush result = new OdHatchedBrush();
		result.Argb32Color = this.Argb32Color;
		return result;
	}
}
