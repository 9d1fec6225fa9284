/*
 * Measures strings with one off-screen graphics context and breaks text into line elements;
 * subclasses decide how one element is fitted and how text is split. Every measurement goes
 * through the same measurer, whose settings are applied again on each call, so concurrent calls on
 * one instance share that state. TextElement relies on fitLine when wrapping and on measureText
 * for its size.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout9;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.GdiFont;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.StringFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.FontResolver;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.TempFontCache;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CharUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class TextLayouter
{
	// A 1 by 1 bitmap is enough because this class only measures with the context and never draws.
	private final GraphicsContext measurer = GraphicsContext.fromBitmap(new Bitmap2(1, 1));

	protected TextLayouter()
	{
		measurer.setFont(Color3.getDefault().getDefaultFont());
	}

	public SizeF2 measureText(String text, GdiFont font)
	{
		this.measurer.setCapStyle(3);
		this.measurer.setCompositeMode(4);

		// Measures with a layout width argument of 1000 and the generic typographic format.
		return this.measurer.measureString(text, font, 1000, StringFormat2.createGenericTypographic());
	}

	public SizeF2 measureText(String text, TextStyle style)
	{
		TempFontCache cache = new TempFontCache();

		try
		{
			// The font is resolved through a fresh cache, and the finally block disposes it
			// whether measuring succeeds or throws.
			return this.measureText(text, FontResolver.createFont(style, cache));
		}
		finally
		{
			if (cache != null)
                cache.dispose();
		}
	}

	// TextElement.wrapText stores the result as the element's new text.
	public abstract String fitLine(TextElement textElement, float width);

	public abstract TextElement[] split(String text, float width, DrColor color, TextStyle style);

	// Each line takes characters until its measured width reaches the limit.
	protected TextElement[] splitIntoLines(String text, float width, DrColor color, TextStyle style)
	{
		GenericList<TextElement> list = new GenericList<>();

		// Empty text gives an empty array, and a width of zero or less puts one character on each
		// line.
		while (text.length() > 0)
		{
			String part = StringHelper.Empty;
			int index = 0;
			// The first character is always taken, so every pass consumes at least one and the
			// outer loop ends. Each check measures the part before the next character is added, so
			// the character that reaches the limit stays on the line. With width 10, text "abcd"
			// and prefix widths "a" 4, "ab" 8, "abc" 12, the line is "abc", wider than 10.
			while ((index == 0 || this.measureText(part, style).getWidth() < width) && index != text.length())
			{
				char ch = text.charAt(index++);
				part = StringHelper.concat(part, CharUtil.toString(ch));
			}
			// Only the end is trimmed, so whitespace at the start of the remaining text begins the
			// next line. Lines break between any two characters, not at word boundaries.
			list.addItem(new TextElement(color, style, StringHelper.trimEnd(part), this));
			text = text.substring(index);
		}

		TextElement[] result = new TextElement[list.size()];
		list.toArray(result);

		return result;
	}
}
