/*
 * Computes left positions for paragraph lines from a format's left margin and first-line indent,
 * clamping negative results to zero. It also optionally normalizes text. getLeftWithOffset takes
 * the larger of the effective margin plus an offset and the bullet offset.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.normalization.CssNormalizer;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

class ParagraphIndents
{
	public static float getEffectiveMarginLeft(EffectiveParagraphFormat format)
	{
		// A non-negative indent leaves the margin as it is. A negative indent pulls it left:
		// margin 10 with indent -4 gives 6, and margin 3 with indent -4 gives 0.
		if (format.getIndent() >= 0)
		{
			return format.getMarginLeft();
		}

		float margin = format.getMarginLeft() + format.getIndent();
		return margin >= 0 ? margin : (float)0.0;
	}

	/**
	 * Only when isChinese is set does the text pass through CssNormalizer. The one-element array
	 * carries the result back.
	 */
	public static String normalizeString(String str, boolean isChinese)
	{
		if (isChinese)
		{
			String[] outputString = new String[] {str};
			CssNormalizer.normalizeInPlace(outputString);
			str = outputString[0];
		}

		return str;
	}

	public static float getLeftWithOffset(final TextLine textLine, final float top)
	{
		return MathUtil.max((float)0.0, MathUtil.max(getEffectiveMarginLeft(textLine.textFormat) + top, getBulletOffset(textLine)));
	}

	public static float getBulletOffset(TextLine textLine)
	{
		EffectiveParagraphFormat format = textLine.textFormat;

		float offset;
		// With a bullet and a negative indent, a non-negative sum keeps the margin: margin 10 with
		// indent -4 gives 10. A negative sum uses the indent's magnitude: margin 2 with indent -4
		// gives 4.
		if (BulletTextFormatter.hasBullet(textLine))
		{
			float strangeOffset = format.getMarginLeft() + format.getIndent();
			if (format.getIndent() >= 0)
			{
				offset = (float)strangeOffset;
			}
			else
			{
				offset = (float)(strangeOffset >= 0 ? format.getMarginLeft() : -format.getIndent());
			}
		}
		else
		{
			offset = (float)(format.getMarginLeft() + format.getIndent());
		}

		float directOffset = offset;

		// Positive offsets on bulleted lines gain 0.05; zero or negative offsets become 0.
		if (directOffset > 0)
		{
			directOffset = (BulletTextFormatter.hasBullet(textLine) ? offset + (float)0.05 : offset);
		}
		else
		{
			directOffset = (float)0;
		}

		return directOffset;
	}
}
