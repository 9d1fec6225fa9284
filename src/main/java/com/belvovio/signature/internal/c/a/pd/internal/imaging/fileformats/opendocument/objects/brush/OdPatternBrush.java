/*
 * Describes a pattern fill by a byte array, and getBrushStyle always reports Pattern.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.opendocument.objects.brush;

/**
 * Pattern brush
 */
public class OdPatternBrush extends OdBrush {
	/**
	 * Pattern byte array
	 */
	private byte[] Pattern;
	public final byte[] getPattern() {
		return Pattern;
	}

	public final void setPattern(byte[] pattern) {
		this.Pattern = pattern;
	}

	@Override
	public int getBrushStyle() {
		return OdBrushStyle.Pattern;
	}

	/**
	 * Clones the array so the copy owns its bytes. A null pattern stays null.
	 */
	@Override
	public Object deepClone() {
		OdPatternBrush result = new OdPatternBrush();
		result.Pattern = this.getPattern() == null ? null : this.getPattern().clone();
		return result;
	}
}
