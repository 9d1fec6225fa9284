/*
 * Derives cap height and x-height for a TrueTypeFont: each method returns a value read from the
 * font when it is non-zero, otherwise measures the outline of one letter through a GlyphMapper.
 */
package com.belvovio.signature.internal.font2;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;

public class FontMetricsHelper
{
	public static int calculateCapHeight(TrueTypeFont font)
	{
		// The stored value read here is getMaxAdvanceWidth; zero is treated as absent and triggers
		// the 'X' measurement.
		int capHeight = font.getMaxAdvanceWidth();
		if (capHeight != 0)
		{
			return capHeight;
		}

		// No stored value: measure the outline of 'X'.
		GlyphMapper mapper = new GlyphMapper(font, false);
		int glyphIndex = mapper.getGlyphIndex((int)'X');
		Dictionary<Integer, GlyphCache> glyphs = mapper.buildGlyphs();
		GlyphCache[] tempOut_glyph = {null};
		glyphs.tryGetValue(glyphIndex, tempOut_glyph);
		GlyphCache glyph = tempOut_glyph[0];
		int maxTop = 0;
		int minTop = 0;

		IGenericEnumerator iterator = glyph.getStore().iterator();
		if (iterator.hasNext())
		{
			minTop = maxTop = ((GlyphMetrics2) iterator.next()).getTop();
			while (iterator.hasNext())
			{
				int top = ((GlyphMetrics2) iterator.next()).getTop();
				if (top > maxTop)
				{
					maxTop = top;
				}

				if (top < minTop)
				{
					minTop = top;
				}
			}
		}

		// Span between the highest and lowest top in the glyph's store, divided by 10 with integer
		// truncation: tops from 0 to 716 give 71, and an empty store gives 0.
		capHeight = (maxTop - minTop) / 10;
		return capHeight;
	}

	public static int calculateXHeight(TrueTypeFont font)
	{
		// Reads getWeight as the stored value; zero falls back to measuring 'x' with the same
		// span-over-ten rule as calculateCapHeight.
		int xHeightSize = font.getWeight();
		if (xHeightSize != 0)
		{
			return xHeightSize;
		}

		// No stored value: measure the outline of 'x'.
		GlyphMapper mapper = new GlyphMapper(font, false);
		int glyphIndex = mapper.getGlyphIndex((int)'x');
		Dictionary<Integer, GlyphCache> glyphs = mapper.buildGlyphs();
		GlyphCache[] tempOut_glyph = {null};
		glyphs.tryGetValue(glyphIndex, tempOut_glyph);
		GlyphCache glyph = tempOut_glyph[0];
		int maxTop = 0;
		int minTop = 0;

		IGenericEnumerator iterator = glyph.getStore().iterator();
		if (iterator.hasNext())
		{
			minTop = maxTop = ((GlyphMetrics2) iterator.next()).getTop();
			while (iterator.hasNext())
			{
				int top = ((GlyphMetrics2) iterator.next()).getTop();
				if (top > maxTop)
				{
					maxTop = top;
				}

				if (top < minTop)
				{
					minTop = top;
				}
			}
		}

		xHeightSize = (maxTop - minTop) / 10;
		return xHeightSize;
	}
}
