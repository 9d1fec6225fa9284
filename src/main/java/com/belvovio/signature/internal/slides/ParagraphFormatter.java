/*
 * Transfers parsed paragraph and graphic properties onto a paragraph format or a text frame
 * format. Numeric codes for alignment, anchoring, punctuation wrap and writing mode are mapped to
 * format values, and an unknown alignment or anchor code throws ArgumentOutOfRangeException.
 * Length strings go through ColorValueConverter, and wherever the parse result is checked for NaN,
 * that result leaves the target property unchanged.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;

class ParagraphFormatter
{
	public static void applyParagraphProperties(ParagraphFormat paragraphFormat, com.belvovio.signature.internal.c.a.s.internal.markup2.ParagraphProperties2 paragraphProperties, StyleLookupTable styleLookupTable)
	{
		if (paragraphFormat == null) throw new ArgumentNullException("paragraphFormat");
		if (paragraphProperties == null) throw new ArgumentNullException("paragraphProperties");

		// Vertical-align code 2 sets alignment 1 here, but applyAlignment runs afterwards and
		// overwrites it for text-align codes 1 to 6, so it survives only with text-align 0.
		switch (paragraphProperties.getVerticalAlign())
		{
			case 2:
				paragraphFormat.setAlignment(1);
				break;
			default:
				break;
		}

		// Only punctuation-wrap code 2 sets hanging punctuation; any other code leaves the
		// existing value.
		switch (paragraphProperties.getPunctuationWrap())
		{
			case 2:
				paragraphFormat.setHangingPunctuation((byte)1);
				break;
			default:
				break;
		}

		applyAlignment(paragraphFormat, paragraphProperties);

		// A NaN parse result skips the setter, so an absent or unparsable length keeps whatever
		// the format already held.
		double length = ColorValueConverter.parseLength(paragraphProperties.getMarginLeft());
		if (!DoubleUtils.isNaN(length)) { paragraphFormat.setMarginLeft((float)length); }
		length = ColorValueConverter.parseLength(paragraphProperties.getMarginRight());
		if (!DoubleUtils.isNaN(length)) { paragraphFormat.setMarginRight((float)length); }
		// Top and bottom margins and line height are parsed with parseInvertedLength, whereas the
		// left and right margins and the text indent use parseLength.
		length = ColorValueConverter.parseInvertedLength(paragraphProperties.getMarginTop());
		if (!DoubleUtils.isNaN(length)) { paragraphFormat.setSpaceBefore((float)length); }
		length = ColorValueConverter.parseInvertedLength(paragraphProperties.getMarginBottom());
		if (!DoubleUtils.isNaN(length)) { paragraphFormat.setSpaceAfter((float)length); }
		length = ColorValueConverter.parseLength(paragraphProperties.getTextIndent());
		if (!DoubleUtils.isNaN(length)) { paragraphFormat.setIndent((float)length); }
		length = ColorValueConverter.parseInvertedLength(paragraphProperties.getLineHeight());
		if (!DoubleUtils.isNaN(length)) { paragraphFormat.setSpaceWithin((float)length); }
	}

	public static void applyTextFrameProperties(ITextFrameFormat textFrameFormat, com.belvovio.signature.internal.c.a.s.internal.markup2.ParagraphProperties2 paragraphProperties, StyleLookupTable styleLookupTable)
	{
		if (textFrameFormat == null) throw new ArgumentNullException("textFrameFormat");
		if (paragraphProperties == null) throw new ArgumentNullException("paragraphProperties");
        
		// Paddings become the frame's margins, and they are written before the vertical-align
		// switch, so they stay applied even when that switch throws.
		double length = ColorValueConverter.parseLength(paragraphProperties.getPaddingBottom());
		if (!DoubleUtils.isNaN(length)) { textFrameFormat.setMarginBottom((float)length); }
		length = ColorValueConverter.parseLength(paragraphProperties.getPaddingTop());
		if (!DoubleUtils.isNaN(length)) { textFrameFormat.setMarginTop((float)length); }
		length = ColorValueConverter.parseLength(paragraphProperties.getPaddingLeft());
		if (!DoubleUtils.isNaN(length)) { textFrameFormat.setMarginLeft((float)length); }
		length = ColorValueConverter.parseLength(paragraphProperties.getPaddingRight());
		if (!DoubleUtils.isNaN(length)) { textFrameFormat.setMarginRight((float)length); }

		// Maps the vertical alignment code to a text anchoring type.
		switch (paragraphProperties.getVerticalAlign())
		{
			case 0:
				// Code 0 sets anchoring 0 only when the current type is -1, keeping any anchoring
				// already set, whereas code 1 always sets it.
				if (textFrameFormat.getAnchoringType() == -1)
					textFrameFormat.setAnchoringType((byte) 0);
				break;
			case 1:
				textFrameFormat.setAnchoringType((byte) 0);
				break;
			case 2:
				textFrameFormat.setAnchoringType((byte) 1);
				break;
			case 3:
				textFrameFormat.setAnchoringType((byte) 2);
				break;
			case 4:
			case 5:
				// Codes 4 and 5 both reset anchoring to -1.
				textFrameFormat.setAnchoringType((byte)-1);
				break;
			default:
				throw new ArgumentOutOfRangeException();
		}

		// Only writing mode 3 changes the vertical text type; every other mode leaves it as it
		// was.
		if (paragraphProperties.getWritingMode() == 3)
			textFrameFormat.setTextVerticalType((byte) 1);
	}

	public static void applyGraphicProperties(ITextFrameFormat textFrameFormat, com.belvovio.signature.internal.c.a.s.internal.markup2.GraphicProperties2 graphicProperties, StyleLookupTable styleLookupTable)
	{
		if (textFrameFormat == null) throw new ArgumentNullException("textFrameFormat");
		if (graphicProperties == null) throw new ArgumentNullException("graphicProperties");
        // Center text is reset to 0 before anything else, so even a call that then throws on a bad
        // anchor code has already changed it.
        textFrameFormat.setCenterText((byte) 0);
		// Anchor code 0 leaves anchoring unchanged, codes 1 to 4 map to anchoring 0 to 3, and any
		// other code throws.
		switch (graphicProperties.getAnchorType())
		{
			case 0:
				break;
			case 1:
				textFrameFormat.setAnchoringType((byte) 0);
				break;
			case 2:
				textFrameFormat.setAnchoringType((byte) 1);
				break;
			case 3:
				textFrameFormat.setAnchoringType((byte) 2);
				break;
			case 4:
				textFrameFormat.setAnchoringType((byte) 3);
				break;
			default:
				throw new ArgumentOutOfRangeException();
		}

		// Each margin is written only when its source string has text; unlike the paddings, the
		// parsed value is passed to the setter directly.
		if (ColorValueConverter.hasText(graphicProperties.getLeftMargin()))
            textFrameFormat.setMarginLeft(ColorValueConverter.parseLength(graphicProperties.getLeftMargin()));
		
		if (ColorValueConverter.hasText(graphicProperties.getRightMargin()))
            textFrameFormat.setMarginRight(ColorValueConverter.parseLength(graphicProperties.getRightMargin()));
		
		if (ColorValueConverter.hasText(graphicProperties.getTopMargin()))
            textFrameFormat.setMarginTop(ColorValueConverter.parseLength(graphicProperties.getTopMargin()));
		
		if (ColorValueConverter.hasText(graphicProperties.getBottomMargin()))
            textFrameFormat.setMarginBottom(ColorValueConverter.parseLength(graphicProperties.getBottomMargin()));
	}

	private static void applyAlignment(ParagraphFormat paragraphFormat, com.belvovio.signature.internal.c.a.s.internal.markup2.ParagraphProperties2 paragraphProperties)
	{
		// Codes 1 and 3 give alignment 0, 2 and 4 give 2, 5 gives 1 and 6 gives 3, while 0 leaves
		// the current alignment.
		switch (paragraphProperties.getTextAlign())
		{
			case 0:
				break;
			case 1:
				paragraphFormat.setAlignment(0);
				break;
			case 2:
				paragraphFormat.setAlignment(2);
				break;
			case 3:
				paragraphFormat.setAlignment(0);
				break;
			case 4:
				paragraphFormat.setAlignment(2);
				break;
			case 5:
				paragraphFormat.setAlignment(1);
				break;
			case 6:
				paragraphFormat.setAlignment(3);
				break;
			default:
				throw new ArgumentOutOfRangeException();
		}
	}
}
