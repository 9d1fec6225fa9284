/*
 * Base for text wrapping: subclasses supply wrap and truncate, while this class measures strings
 * on a private 1x1 canvas and provides split. split is a greedy line breaker that works one
 * character at a time and turns text into TextPortion elements that point back to this layouter,
 * which they later use for measuring and truncating.
 */
package com.belvovio.signature.internal.core.port.imaging.internal.elements;

import com.belvovio.signature.internal.array.CharConverter;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.fonts.FontCache;
import com.belvovio.signature.internal.core.port.imaging.internal.fonts.FontResolver;
import com.belvovio.signature.internal.core.port.imaging.internal.drawing.Color2;
import com.belvovio.signature.internal.drawing.color.TextFont;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.graphics.GdiFont;
import com.belvovio.signature.internal.graphics.GraphicsCanvas;
import com.belvovio.signature.internal.core.port.imaging.internal.graphics.GraphicsColor;
import com.belvovio.signature.internal.graphics.SizeF2;
import com.belvovio.signature.internal.graphics.StringFormat2;
import com.belvovio.signature.internal.core.port.imaging.system.collections.Generic.List;

public abstract class TextLayouter {

	/**
	 * Created once per layouter and shared by every measurement; its stroke and composite settings
	 * are set again before each one.
	 */
	private final GraphicsCanvas measurer;

	protected TextLayouter() {
		measurer = GraphicsCanvas.create(new Bitmap2(1, 1));
		measurer.setPaint3(GraphicsColor.getDefaultColor());
	}

	public abstract TextPortion[] wrap(String text, float width, Color2 style, TextFont font);

	public abstract String truncate(TextPortion item, float width);

	public SizeF2 measureString(String text, GdiFont font) {
		measurer.setStrokeCap(3);
		measurer.setCompositeRule(4);

		return measurer.measureTextWith(text, font, 1000, StringFormat2.createGenericTypographic());
	}

	public SizeF2 measureString(String text, TextFont font) {
		// A new cache is created and disposed on every call, so resolved fonts are not kept from
		// one measurement to the next.
		FontCache fontCache = new FontCache();
		try {
			GdiFont gdiFont = FontResolver.resolve(font, fontCache);
			return measureString(text, gdiFont);
		} finally {
			fontCache.dispose();
		}
	}

	protected TextPortion[] split(String text, float width, Color2 style, TextFont font) {
		List<TextPortion> wrapped = new List<TextPortion>();

		while (text.length() > 0) {
			String line = StringFormatter.EMPTY;
			int index = 0;
			// Characters are added while the line measures narrower than width, and the index == 0
			// test forces at least one character per line, so the loop moves on even when width is
			// narrower than one glyph. Example: width 30 and glyphs 10 wide split "abcde" into
			// "abc" and "de", because "abc" measures 30, which is not below 30.
			for (;
				 (index == 0 || measureString(line, font).getWidth() < width) && index != text.length();
				 line = StringFormatter.append(line, CharConverter.fromChar(text.charAt(index++)))) {
				;
			}

			wrapped.addItem(new TextPortion(style, font, StringFormatter.normalize(line), this));

			// Removes exactly the characters this line used; empty input gives an empty array.
			text = StringFormatter.removeRange(text, 0, index);
		}

		return wrapped.toArray(new TextPortion[0]);
	}

}
