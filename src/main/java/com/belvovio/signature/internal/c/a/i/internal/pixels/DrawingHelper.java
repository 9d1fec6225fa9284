/*
 * Converts between the internal geometry, color, pen, matrix and font types and their drawing
 * counterparts, and measures, wraps and optionally draws text one character at a time. measureText
 * walks the string and sizes each character through measureChar. It hands every finished line to a
 * local measurer, which positions the line by alignment and passes it to drawString. Per-line
 * state lives in one-element arrays, so both the loop and the anonymous measurer can change it.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.Font;
import com.belvovio.signature.internal.c.a.i.Matrix;
import com.belvovio.signature.internal.c.a.i.Pen;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.c.a.i.SizeF;
import com.belvovio.signature.internal.c.a.i.StringFormat;
import com.belvovio.signature.internal.c.a.i.extensions.StringFormatExtensions;
import com.belvovio.signature.internal.c.a.i.internal.brushfactory.BrushFactory;
import com.belvovio.signature.internal.c.a.i.internal.collections.SortedFloatList;
import com.belvovio.signature.internal.c.a.i.internal.fonts.FontCache;
import com.belvovio.signature.internal.c.a.i.internal.fonts.FontResolver;
import com.belvovio.signature.internal.graphics.CharacterRange;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.c.a.i.internal.graphics.FloatRectangle;
import com.belvovio.signature.internal.c.a.i.internal.graphics.FloatSize;
import com.belvovio.signature.internal.graphics.GdiFont;
import com.belvovio.signature.internal.c.a.i.internal.graphics.GdiStringFormat;
import com.belvovio.signature.internal.graphics.GraphicsCanvas;
import com.belvovio.signature.internal.graphics.IntPoint;
import com.belvovio.signature.internal.c.a.i.internal.graphics.IntRectangle;
import com.belvovio.signature.internal.c.a.i.internal.graphics.IntSize;
import com.belvovio.signature.internal.graphics.TransformablePaint;
import com.belvovio.signature.internal.drawing.color.Color2;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.drawing.color.Pen2;
import com.belvovio.signature.internal.drawing.color.TextFont;
import com.belvovio.signature.internal.array.CharConverter;
import com.belvovio.signature.internal.array.StringFormatter;

public final class DrawingHelper {
	private interface TextMeasurer2 {
		SizeF measure();
	}

	public static PointF toPointF(FloatPoint x) {
		return new PointF(x.getX(), x.getY());
	}

	public static Point toPoint(IntPoint w) {
		return new Point(w.getX(), w.getY());
	}

	public static RectangleF toRectangleF(FloatRectangle r) {
		return new RectangleF(toPointF(r.getLocation()), new SizeF(r.getWidth(), r.getHeight()));
	}

	public static Rectangle toRectangle(IntRectangle r) {
		return new Rectangle(toPoint(r.getLocation()), new Size(r.getWidth(), r.getHeight()));
	}

	/**
	 * A null input yields an empty array rather than null, and each element becomes a new PointF.
	 */
	public static PointF[] toPointFArray(FloatPoint[] values) {
		if (values == null) {
			return new PointF[0];
		}

		PointF[] result = new PointF[values.length];
		int idx = 0;
		for (FloatPoint val : values) {
			result[idx] = new PointF(val.getX(), val.getY());
			idx++;
		}
		return result;
	}

	public static SizeF toSizeF(FloatSize s) {
		return new SizeF(s.getWidth(), s.getHeight());
	}

	public static Size toSize(IntSize s) {
		return new Size(s.getWidth(), s.getHeight());
	}

	public static Matrix toMatrix(Matrix2 k) {
		return new Matrix(k.getElement0(), k.getElement1(), k.getElement2(), k.getElement3(), k.getElement4(),
				k.getElement5());
	}

	/**
	 * Reads only the first six entries of getElements, in the same order that toMatrix passes
	 * them.
	 */
	public static Matrix2 fromMatrix(Matrix m) {
		float[] els = m.getElements();
		return new Matrix2(els[0], els[1], els[2], els[3], els[4], els[5]);
	}

	public static Color toColor(Color2 c) {
		// An empty Color2 maps to Color.getEmpty(), so emptiness is kept; any other value goes
		// through its ARGB integer.
		return c.isEmpty() ? Color.getEmpty() : Color.fromArgb(c.toArgb());
	}

	public static Color2 fromColor(Color c) {
		return new Color2(c.toArgb());
	}

	public static Pen toPen(Pen2 p) {
		Pen pen = new Pen(BrushFactory.createBrush(p.getBrush()));
		pen.setWidth(p.getWidth());
		pen.setStartCap(p.getStartCap());
		pen.setEndCap(p.getEndCap());
		pen.setLineJoin(p.getLineJoin());
		pen.setMiterLimit(p.getMiterLimit());
		pen.setDashOffset(p.getDashOffset());
		pen.setDashCap(p.getDashCap());
		pen.setAlignment(p.getAlignment());
		pen.setDashStyle(p.getDashStyle());
		// The dash pattern is copied only for dash style 5, and the compound array only when it is
		// non-empty and the alignment is not 1.
		if (p.getDashStyle() == 5) {
			pen.setDashPattern(p.getDashPattern());
		}
		if (p.getCompoundArray().length > 0 && pen.getAlignment() != 1) {
			pen.setCompoundArray(p.getCompoundArray());
		}
		return pen;
	}

	public static Font toFont(TextFont f, FontCache cache) {
		// Uses scale 1 and passes 3 as the style argument.
		return toFontScaled(f, cache, 1, 3);
	}

	public static Font toFontScaled(TextFont f, FontCache cache, float scale, int style) {
		GdiFont gf = FontResolver.resolve(f, cache);
		// The size is the absolute value of the resolved size times scale, so a negative size or
		// scale still gives a positive font size; the charset is masked to 0 to 255.
		Font font = new Font(gf.getFamily().getName(), Math.abs(gf.getSize() * scale), gf.getStyle(), style,
				gf.getCharSet() & 0xFF);
		return font;
	}

	/**
	 * The returned width is grown by the format's custom ident X, and the height is the font size
	 * plus ident Y rather than the glyph height.
	 */
	private static RectangleF measureChar(char ch, GdiFont font, float width, float height, GraphicsCanvas g,
			StringFormat format) {
		PointF charIdent = format.getCustomCharIdent();
		// A space is sized with measureTextWith and placed at x 0; every other character uses
		// glyph measurement over a single one-character range.
		if (ch == ' ') {
			FloatSize size = g.measureTextWith(CharConverter.fromChar(ch), font, new FloatSize(width, height),
					StringFormatExtensions.toGdiStringFormat(format));
			return new RectangleF(0, 0, size.getWidth() + charIdent.getX(), font.getSize() + charIdent.getY());
		}

		GdiStringFormat ranges = new GdiStringFormat(0x4000);
		ranges.setRanges(new CharacterRange[] { new CharacterRange(0, 1) });

		FloatRectangle glyphBounds = g
				.measureGlyphs(CharConverter.fromChar(ch), font, new FloatRectangle(0, 0, width, height), ranges)[0]
				.getBounds(g);
		return new RectangleF(glyphBounds.getX(), glyphBounds.getY(),
				glyphBounds.getWidth() + charIdent.getX(),
				font.getSize() + charIdent.getY());
	}

	/**
	 * Wraps greedily: a character joins the current line unless it is a newline, or unless it
	 * would pass the width of e while the line already holds a character. Example with zero start
	 * offset, width 25 and characters 10 wide: a gives offsets [0]; b gives [0, 10] and width 20;
	 * c would reach 30, so the line ab is flushed and c starts the next line.
	 */
	public static SizeF measureText(GraphicsCanvas m, String s, GdiFont o, PointF d, SizeF e, StringFormat c,
			TransformablePaint p) {
		final boolean[] useFontScale = new boolean[] { false };
		final boolean[] verticalFlag = new boolean[] { (c.getFormatFlags() & 2) != 0 };
		// Holds the starting x of each character in lineText, one entry per appended character;
		// drawString relies on that count.
		final SortedFloatList widths = new SortedFloatList();
		final float[] lineWidth = new float[] { 0 };
		final float[] lineY = new float[] { d.getY() };
		final float[] bottomLimit = new float[] { d.getY() + e.getHeight() };
		final float[] lineStartOffset = new float[] { 0 };
		final String[] lineText = new String[] { StringFormatter.EMPTY };
		final SizeF[] lastSize = new SizeF[] { new SizeF(d.getX(), d.getY()) };
		final RectangleF[] charBounds = new RectangleF[] { new RectangleF() };

		final float customIdentX = c.getCustomCharIdent().getX();

		// Lays out and draws the collected line, returning the accumulated text size
		TextMeasurer2 measurer = new TextMeasurer2() {
			@Override
			public SizeF measure() {
				// Line top relative to the start offset, used as y unless format flag bit 2 is
				// set.
				float w = lineY[0] - lineStartOffset[0];
				float x;
				// Alignment 1 centers and 2 right-aligns inside e. Example: with d.x 0, offset 0,
				// width 100 and a line of 40, x is 30 for 1, 60 for 2 and 0 otherwise.
				switch (c.getAlignment()) {
					case 1:
						x = (d.getX() - lineStartOffset[0]) + (e.getWidth() - lineWidth[0]) / 2;
						break;
					case 2:
						x = (d.getX() - lineStartOffset[0]) + e.getWidth() - lineWidth[0];
						break;
					default:
						x = d.getX() - lineStartOffset[0];
						break;
				}

				// With format flag bit 1, each offset is rewritten from the next one as lineWidth
				// minus that offset plus startShift, and the last entry becomes x plus endShift.
				if ((c.getFormatFlags() & 1) != 0 && widths.getCount() > 0) {
					float startShift = c.getAlignment() == 0 ? lineStartOffset[0] : customIdentX;
					float endShift = c.getAlignment() == 0 ? lineStartOffset[0] : 0;

					for (int i = 0; i < widths.getCount() - 1; i++) {
						widths.set(i, (lineWidth[0] - widths.get(i + 1)) + startShift);
					}

					widths.set(widths.getCount() - 1, x + endShift);
				}

				float y = verticalFlag[0]
						? (bottomLimit[0] - (lineY[0] - d.getY()))
								- (useFontScale[0] ? (charBounds[0].getHeight() / 0.75f) : charBounds[0].getHeight())
								- lineStartOffset[0]
						: w;

				drawString(m, lineText[0], o, new PointF(x, y), widths, c, p);

				final SizeF lineSize = new SizeF(x + lineWidth[0] + lineStartOffset[0],
						w + charBounds[0].getHeight() + lineStartOffset[0]);
				// Running maximum, so the result covers every line drawn so far; lastSize starts
				// at the origin d.
				return new SizeF(Math.max(lineSize.getWidth(), lastSize[0].getWidth()),
						Math.max(lineSize.getHeight(), lastSize[0].getHeight()));
			}
		};

		for (int i = 0; i < s.length(); i++) {
			char ch = s.charAt(i);

			measureChar(ch, o, e.getWidth(), e.getHeight(), m, c).CloneTo(charBounds[0]);

			float advance = lineWidth[0] + charBounds[0].getWidth();
			// At the start of a line, the first character's x becomes the start offset and is
			// taken off its advance.
			if (lineWidth[0] == 0) {
				lineStartOffset[0] = useFontScale[0] ? 0 : charBounds[0].getX();
				advance -= lineStartOffset[0];
			}

			// A newline flushes even an empty line, which produces a blank line.
			if ((advance > e.getWidth() && lineWidth[0] != 0) || ch == '\n') {
				lastSize[0] = measurer.measure();
				lineText[0] = StringFormatter.EMPTY;
				widths.clear();

				lineWidth[0] = 0;
				lineY[0] += charBounds[0].getHeight();

				// Stops once the next line would pass d.y plus the height of e, returning the size
				// up to the last flushed line and leaving the rest of the text unprocessed.
				if (lineY[0] + charBounds[0].getHeight() > bottomLimit[0]) {
					return lastSize[0];
				}
				if (ch == '\n') {
					continue;
				}
			}

			lineText[0] = StringFormatter.append(lineText[0], ch);
			widths.add(lineWidth[0]);
			lineWidth[0] += charBounds[0].getWidth();
		}

		// Flushes the final line, which may be empty.
		return measurer.measure();
	}

	private static void drawString(GraphicsCanvas z, String s, GdiFont r, PointF f, SortedFloatList e,
			StringFormat format, TransformablePaint c) {
		// Without a paint nothing is drawn, so the overload that takes no paint only measures.
		if (c == null || s.isEmpty()) {
			return;
		}

		int i = 0;
		int length = s.length();
		for (int j = 0; j < length; j++) {
			char ch = s.charAt(j);
			// Each character is drawn on its own at the line origin plus its recorded offset, so e
			// must hold at least as many entries as s has characters.
			z.drawTextRun(CharConverter.fromChar(ch), r, c, f.getX() + e.get(i++), f.getY());
		}
	}

	public static SizeF measureText(GraphicsCanvas z, String s, GdiFont r, PointF f, SizeF f1, StringFormat format) {
		// Passes a null paint, so drawString returns at once and only the size is computed.
		return measureText(z, s, r, f, f1, format, null);
	}

	private DrawingHelper() {
	}
}
