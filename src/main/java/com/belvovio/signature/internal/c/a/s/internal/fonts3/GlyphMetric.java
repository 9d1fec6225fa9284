/*
 * Mutable record of a glyph index and its advance.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

class GlyphMetric
{
	public int glyphIndex;
	public double advance;
}
