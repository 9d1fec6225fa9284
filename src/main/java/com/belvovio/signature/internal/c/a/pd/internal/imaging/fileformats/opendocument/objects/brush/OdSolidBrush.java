/*
 * Describes a solid fill by one color value, and getBrushStyle always reports Solid.
 * OdGraphicStyle uses it as the default brush for its pen.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.opendocument.objects.brush;

/**
 * Solid brush
 */
public class OdSolidBrush extends OdBrush {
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
		return OdBrushStyle.Solid;
	}

	/**
	 * Copies the single color into a new instance.
	 */
	@Override
	public Object deepClone() {
		OdSolidBrush result = new OdSolidBrush();
		result.Argb32Color = this.Argb32Color;
		return result;
	}
}
