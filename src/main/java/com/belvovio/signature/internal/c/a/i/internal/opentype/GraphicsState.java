/*
 * Declares the state a glyph-drawing routine reads and writes: clipping, bounds and transform, a
 * handle, stroke settings, opacity and dash offset, per-glyph kerning, advance and bounds,
 * conversions between user and device coordinates, rounding, and named numeric lookups with a
 * fallback value.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

public interface GraphicsState
{
	boolean isClipped();

	BoundingBox getBoundingBox();

	AffineMatrix3 getTransform();

	long getHandle();

	void setHandle(long value);

	double getLineWidth();

	void setLineWidth(double value);

	double getMiterLimit();

	void setMiterLimit(double value);

	double getOpacity();

	void setOpacity(double value);

	double getDashOffset();

	void setDashOffset(double value);

	double getFlatness();

	double getPrecision();

	double measureKerning(GlyphId glyph1, GlyphId glyph2);

	double getAdvance(GlyphId glyph);

	BoundingBox getGlyphBounds(GlyphId glypId);

	double toDeviceX(double x);

	double toDeviceY(double y);

	double toUserX(double x);

	double toUserY(double y);

	double roundValue(double value);

	double getNamedValue(String name, double defaultValue);
}
