/*
 * Turns a string into positioned glyph shapes, one for each printable character, using a font
 * style and stroke and fill paints. layoutText walks the text in segments from TextEnumerator and,
 * for fallback segments, swaps in a glyph map from FontManager. It advances a running x position
 * by each character's width, or by the font size for vertical text. Alignments 4 and 5 spread
 * extra padding over the gap count from spaceGaps. Styles that need rotation get an extra
 * transform from centeredRotation.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BoundsCalculator;
import com.belvovio.signature.internal.document.layout.internal.CMapSource;
import com.belvovio.signature.internal.document.layout.internal.Drawable;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.FontManager;
import com.belvovio.signature.internal.document.layout.internal.FontMetrics2;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.core.document.layout.internal.ShapeElement;
import com.belvovio.signature.internal.document.layout.internal.ShapeItem2;
import com.belvovio.signature.internal.document.layout.internal.StrokeStyle;
import com.belvovio.signature.internal.document.layout.internal.TextEnumerator;
import com.belvovio.signature.internal.core.document.layout.internal.TextSegment;
import com.belvovio.signature.internal.document.layout.internal.Transform3;

import java.util.ArrayList;

final class TextLayout2
{
	private FontMetrics2 currentStyle;
	private FontManager fallbackFonts;
	/**
	 * One measurer is shared by all instances through the static centeredRotation.
	 */
	private static BoundsCalculator measurer = new BoundsCalculator();
	private StrokeStyle foreground;
	private Drawable background;

	TextLayout2(FontMetrics2 currentStyle, StrokeStyle foreground, Drawable background, FontManager fallbackFonts)
	{
		this.currentStyle = currentStyle;
		this.fallbackFonts = fallbackFonts;
		setPaints(foreground, background);
	}

	final ShapeItem2[] layout(String text, long left, boolean arabic) throws Exception
	{
		// Uses scale 1, alignment 2 (which spaceGaps turns into no padding), and zero width and
		// padding.
		return layoutText(text, left, 1.0F, 2, 0.0F, 0.0F, false, true, false);
	}

	final ShapeItem2[] layoutText(String text, long left, float scale, int alignment, float effectiveWidth, float padding, boolean rightToLeft, boolean arabic, boolean isVerticalText) throws Exception
	{
		// The low 32 bits of left carry a float's bit pattern, which is the starting x.
		float leftF = Float.intBitsToFloat((int) left);

		// Counts spaces as the length lost by removing them. For example, "a b c" gives 5 - 3 = 2.
		int spaceCount = text.length() - text.replace(" ", "").length();
		// With padding 100, effectiveWidth 80 and 4 gaps, each gap receives 5. A gap count of zero
		// or less gives no padding.
		int spaceGaps = spaceGaps(text.length(), spaceCount, alignment);
		//if justification
		float spacePadding = spaceGaps > 0 ? ((padding - effectiveWidth)) / spaceGaps : 0;
		ArrayList<ShapeItem2> glyphs = new ArrayList<ShapeItem2>();
		// index counts every character, printable or not, and starts at 1, so the first glyph gets
		// no scale spacing.
		int index = 1;
		TextEnumerator enumerator = new TextEnumerator(text, currentStyle);
		while (enumerator.moveNext())
		{
			FontMetrics2 style = currentStyle;
			if (enumerator.isFallback())
			{
				// The fallback map is looked up by the segment's first character. If none is
				// found, the segment keeps the current style.
				CMapSource charMap = fallbackFonts.findGlyphMap(currentStyle.getFontKey(), enumerator.getText().charAt(0), true);
				if (charMap != null)
				{
					style = new FontMetrics2(currentStyle.getSize(), currentStyle.getFamily(), charMap);
				}
			}

			TextSegment segment = new TextSegment(style, enumerator.getText(), arabic, rightToLeft);
			// Extra spacing per character position. Scale 1.2 gives about 3 units, so the third
			// character shifts by about 6.
			float spacing = ((scale - 1.0F) * 15);
			for (int i = 0; i < enumerator.getText().length(); i++)
			{
				char ch = enumerator.getText().charAt(i);
				float left1 = style.charWidth(ch);
				if (isPrintable(ch))
				{
					ShapeItem2 glyph = new ShapeItem2(segment.getGlyph(ch));
					Transform3 transform = new Transform3();
					if (isVerticalText)
					{
						// Rotate vertical text by -90 degrees around the glyph center
						transform.translate(-left1 * 0.5f, -style.getSize() * 0.5f, 1);
						transform.rotate(-90.0F, 1);
						transform.translate(left1 * 0.5f, style.getSize() * 0.5f, 1);
					}

					// Centers a vertical glyph in a cell as wide as the font size. Size 12 with
					// width 8 gives an offset of 2.
					float xOffset = (isVerticalText ? (style.getSize() - left1) * 0.5f : 0);
					// Puts the baseline at the font size minus the descent.
					transform.translate(leftF + (spacing * (index - 1)) + xOffset, style.getSize() - style.getDescentPoints() + FloatBits.fromBits(left), 1);
					if (style.needsRotation())
					{
						transform.multiply(centeredRotation(glyph), 0);
					}

					glyph.setTransform(transform);
					glyph.setStroke(foreground);
					glyph.setFill(background);
					ListUtil.add(glyphs, glyph);
				}

				index++;
				// The advance and padding also apply to non-printable characters, so spaces still
				// take up their width.
				leftF = leftF + (isVerticalText ? style.getSize() : left1);
				//space padding of the line
				if ((alignment == 5 && (spaceCount == 0 || ch == ' ')) || alignment == 4)
				{
					// Alignment 5 pads after each space, or after every character when there are
					// none. Alignment 4 pads after every character.
					leftF += spacePadding;
				}
			}
		}

		return (ShapeItem2[])(glyphs.toArray(new ShapeItem2[] {}));
	}

	private static boolean isPrintable(char c)
	{
		// The pilcrow and U+2219 are never drawn, along with the whitespace, control, format,
		// private-use, surrogate and unassigned categories. Each half of a surrogate pair is
		// skipped, so supplementary characters produce no glyph.
		switch (c)
		{
			case '\u00B6': // Paragraphs
			case '\u2219':
				return false;
		}
		switch (Character.getType(c))
		{
			case Character.UNASSIGNED:
			case Character.SPACE_SEPARATOR:
			case Character.LINE_SEPARATOR:
			case Character.PARAGRAPH_SEPARATOR:
			case Character.CONTROL:
			case Character.FORMAT:
			case Character.PRIVATE_USE:
			case Character.SURROGATE:
				return false;
		}
		return true;
	}

	/**
	 * Sets the paint parameters used to render the text.
	 * 
	 * @param foreground
	 *            The foreground paint to use when drawing text.
	 * @param background
	 *            The background paint to use when filling text.
	 */
	private void setPaints(StrokeStyle foreground, Drawable background)
	{
		this.foreground = foreground;
		this.background = background;
	}

	private static Transform3 centeredRotation(ShapeItem2 glyph) throws Exception
	{
		// Wraps the constant matrix between a move to the glyph box center and a move back, so it
		// acts around the glyph's center instead of its origin.
		RectF glyphBox = measurer.measure((ShapeElement) glyph);
		Transform3 rotation = new Transform3();
		float offsetX = glyphBox.width() / 2;
		float offsetY = glyphBox.height() / 2;
		rotation.translate(-offsetX, -offsetY, 1);
		rotation.multiply(new Transform3(1, 0, -0.3490658503988659F, 1, 0, 0), 1);
		rotation.translate(glyphBox.width() / 2, glyphBox.height() / 2, 1);
		return rotation;
	}

	private static int spaceGaps(int floor, int space, int alignment)
	{
		int spaceGaps = 0;
		// Alignment 5 gives one gap per space. With no spaces, or for alignment 4, it gives length
		// minus 1, so "ab cd" gives 1 and 4 respectively. Other alignments give 0, and empty text
		// gives -1.
		if (alignment == 5)
		{
			spaceGaps = space;
		}
		if (alignment == 4 || (alignment == 5 && spaceGaps == 0))
		{
			spaceGaps = floor - 1;
		}
		return spaceGaps;
	}

}
