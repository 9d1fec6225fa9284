package com.belvovio.signature.internal.c.a.pd.internal.font4;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2;

/**
 * Specifies values related to height based on the font program data.
 */
public class HeightMetrics
{
	/**
     * Gets the height of any capital letter in a font. The returned value is taken from the font program
     * or, if it is zero there, measured from the outline of the glyph for 'X'.
     * @param font The font to be measured.
     * @return The height of any capital letter in the font, or 0 if the glyph has no points.
     */
	public static int getCapHeight(TrueTypeFont font)
	{
		int avgw = font.getAvgWidth();
		// A nonzero value from the font is returned unchanged; only zero falls back to measuring
		// the outline.
		if (avgw != 0)
		{
			return avgw;
		}

		// Measure the vertical extent of the glyph outline
		GlyphMapper map = new GlyphMapper(font, false);
		int indx = map.getGlyphIndex('X');

		PathBuilder glyph = (PathBuilder) map.getGlyphMap().get(indx);

		IEnumerator2 it = glyph.getPoints().iterator();
		if (!it.hasNext())
		{
			// A glyph with no outline points gives 0.
			return 0;
		}

		PathPoint p = (PathPoint) it.next();

		// The first point seeds both bounds, so a one-point glyph measures 0.
		int top = p.getEndY();
		int btm = top;

		while (it.hasNext())
		{
			p = (PathPoint) it.next();
			int value = p.getEndY();

			if (value > top)
			{
				top = value;
			}

			if (value < btm)
			{
				btm = value;
			}
		}

		// Integer division truncates; an extent from -10 to 1409 gives 1419 / 10 = 141.
		return (top - btm) / 10;
	}

	/**
     * Gets the height of the lowercase letter x for a font. The returned value is taken from the font
     * program or, if it is zero there, measured from the outline of the glyph for 'x'.
     * @param font The font to be measured.
     */
	public static int getXHeight(TrueTypeFont font)
	{
		int avgw = font.getMaxWidth();
		// As in getCapHeight, only a zero value from the font triggers measurement of 'x'.
		if (avgw != 0)
		{
			return avgw;
		}

		// Measure the vertical extent of the glyph outline
		GlyphMapper map = new GlyphMapper(font, false);
		int indx = map.getGlyphIndex('x');

		PathBuilder glyph = (PathBuilder) map.getGlyphMap().get(indx);

		IEnumerator2 it = glyph.getPoints().iterator();
		if (!it.hasNext())
		{
			return 0;
		}

		PathPoint p = (PathPoint) it.next();

		int top = p.getEndY();
		int btm = top;

		while (it.hasNext())
		{
			p = (PathPoint) it.next();
			int value = p.getEndY();

			if (value > top)
			{
				top = value;
			}

			if (value < btm)
			{
				btm = value;
			}
		}

		// Same truncating division as getCapHeight: an extent of 505 gives 50.
		return (top - btm) / 10;
	}
}
