/*
 * Measures and draws text portions for slides. layoutRuns walks a string by code point, splits it
 * wherever a fallback font is chosen or a bidirectional embedding opens or closes, measures each
 * piece through measureTextRuns on a lazily created off-screen renderer, and sums the widths;
 * computeIndents then supplies line offsets from the font used. The measure wrappers and
 * layoutLines all go through layoutRuns, and both measuring and renderText consult the static
 * fontMetrics map to scale characters of listed fonts one by one. nextTabStop separately finds the
 * distance to the next tab from paragraph tabs, the left margin or the default tab grid.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.text2.TextMeasurer2;
import com.belvovio.signature.internal.util2.Operators;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.c.a.s.internal.functional.AsyncFunction;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.UnicodeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.CharHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringComparer;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

class TextLayoutEngine
{
	/**
	 * Keyed case-insensitively by font name; a table here makes measuring and drawing go character
	 * by character with size factors.
	 */
	static final Dictionary<String, CharacterWidthTable> fontMetrics = new Dictionary<String, CharacterWidthTable>(
			StringComparer.getInvariantIgnoreCase());
	private final Presentation presentation;
	/**
	 * Created on first use by getFallbackRenderer and reused for all measuring by this instance.
	 */
	private GraphicsRendererBase fallbackRenderer = null;

	public TextLayoutEngine(Presentation presentation)
	{
		this.presentation = presentation;
	}

	static
	{
		// The 0.5 factor halves the font size of characters it covers (size 20 becomes 10); the
		// NaN factors give a NaN product, which keeps the style unchanged.
		fontMetrics.addItem("wingdings",
				new CharacterWidthTable(new int[] {0, 128, 256}, new float[] {Float.NaN, 0.5f, Float.NaN}));
		fontMetrics.addItem("wingdings 2",
				new CharacterWidthTable(new int[] {0, 128, 256}, new float[] {Float.NaN, 0.5f, Float.NaN}));
		fontMetrics.addItem("wingdings 3",
				new CharacterWidthTable(new int[] {0, 128, 256}, new float[] {Float.NaN, 0.5f, Float.NaN}));
	}

	/**
	 * Measures the text run by run, splitting it where the fallback font or the
	 * bidirectional embedding changes, and stores the line offsets in offsets[0].
	 */
	public final SizeF2 layoutRuns(String text, TextFont font, PortionStyle style, boolean useCharacterWidths,
			int stopIndex, Vector34[] offsets)
	{
		FontCandidates candidates = null;
		List<Byte> runDirs = new List<Byte>();
		List<Byte> dirList = new List<Byte>();

		float width = 0;

		String baseFontName = font.getDrawingFont().getFontFamily().getName();
		// The text is converted for the base font before splitting, so every index below refers to
		// the converted string.
		String withLocationTag = SymbolTextConverter.convert(text, baseFontName);

		// replace the ellipsis character with three dots for this font
		if (withLocationTag.length() > 0 && baseFontName.equalsIgnoreCase("Futura Medium"))
		{
			withLocationTag = withLocationTag.replaceAll("\u2026", "...");
		}

		String processed = withLocationTag;

		int length = processed.length();
		int i = 0;

		// idx0 marks the start of the piece not yet measured; i moves by one or two chars per code
		// point.
		int idx0 = 0;

		PortionStyle currentStyle = style;
		boolean needsUpdate = false;
		while (i < length)
		{
			char nextChar = 0;
			boolean isPair = CharHelper.isSurrogatePairAt(processed, i);

			int codePoint = isPair ? CharHelper.toUtf32(processed.charAt(i), processed.charAt(i + 1))
					: processed.charAt(i);

			// newStyle defaults to the original style, so leaving a fallback character returns to
			// it and causes a split.
			PortionStyle newStyle = style;

			boolean fontChanged = false;

			// Directional marks never pick a fallback font; their low two bits choose between
			// closing the innermost embedding and opening a new one recorded in runDirs.
			if (UnicodeHelper.directionalMarks.containsItem((char)codePoint))
			{
				switch (codePoint & 3)
				{
					default:
					{
						/**
						 * POP DIRECTIONAL FORMATTING.
						 */
						int count = runDirs.size();
						// Closing with an empty stack does nothing; closing the last open level
						// sets fontChanged so the piece ends here.
						if (count > 0)
						{
							fontChanged = (--count == 0);

							runDirs.removeAt(count);
						}

						break;
					}
					case 1:
					{
						// Only opening the outermost level splits the text and asks the next
						// ordinary character to refresh currentStyle.
						fontChanged = (runDirs.size() == 0);
						needsUpdate |= fontChanged;
						runDirs.addItem((byte)1);
						break;
					}
					case 2:
					{
						fontChanged = (runDirs.size() == 0);
						needsUpdate |= fontChanged;

						if (i + 1 < length)
						{
							nextChar = processed.charAt(i + 1);

							// When U+202D follows, both chars are consumed together and pushed as
							// direction 0, which later emits both override marks.
							if (nextChar == 0x202D)
							{
								runDirs.addItem((byte)0);
								i++;
								break;
							}
						}

						runDirs.addItem((byte)-1);
						break;
					}
				}

				// A mark that does not change the outer level is skipped and stays inside the
				// current piece.
				if (!fontChanged)
				{
					i += isPair ? 2 : 1;
					continue;
				}
			}
			else
			{
				// The candidate set is created at most once per call and only when a character
				// needs a fallback font.
				if (needsFallbackFont(font, style, codePoint))
				{
					if (candidates == null)
					{
						candidates = new FontCandidates(presentation, style);
					}
					newStyle = candidates.findFont(codePoint);
				}

				// After an embedding opens, the next ordinary character's style becomes current,
				// so that character causes no extra split.
				if (needsUpdate)
				{
					currentStyle = newStyle;
					needsUpdate = false;
				}
			}

			/**
			 * currentStyle != newStyle means that a new portion starts OR a change of layout
			 * directions.
			 */
			if (fontChanged | (currentStyle != newStyle))
			{
				// The piece ends before the current character, except that a 0x202C mark stays
				// with the piece it closes.
				int idx = i;

				if (codePoint == 0x202C)
					idx++;

				if (idx0 < idx)
				{
					String s = "";

					// Directions saved from the previous piece come back as leading marks: -1
					// emits U+202E, 1 emits U+202D and 0 emits both, so the piece is measured
					// inside the embedding it continues.
					if (dirList.size() > 0)
					{
						Iterator iterator = dirList.iterator();
						try
						{
							while (iterator.hasNext())
							{
								byte dir = Operators.castToValue(iterator.next(), byte.class).byteValue();

								if (dir <= 0)
								{
									s = StringHelper.appendChar(s, '\u202E');
								}
								if (dir >= 0)
								{
									s = StringHelper.appendChar(s, '\u202D');
								}
							}
						}
						finally
						{
							if (Operators.isInstanceOf(iterator, IDisposable.class))
							{
								((IDisposable)iterator).dispose();
							}
						}

						dirList.clear();
					}

					String source = StringHelper.substring(processed, idx0, idx - idx0);
					String start = StringHelper.concat(s, source);

					// Open embeddings are saved for the next piece, and this piece is closed with
					// one U+202C per open level; two open levels append two.
					if (runDirs.size() > 0)
					{
						dirList.addRange(runDirs);
						start = StringHelper.concat(start, StringHelper.repeat('\u202C', runDirs.size()));
					}

					SizeF2 txtSize = measureTextRuns(getFallbackRenderer(), start, currentStyle.getFont(), currentStyle,
							useCharacterWidths, stopIndex).copy();

					// Only widths are summed; each piece's height is dropped.
					width += txtSize.getWidth();

					idx0 = idx;
				}

				currentStyle = newStyle;
			}

			i += isPair ? 2 : 1;
		}

		// The tail from idx0 to the end is measured in the current style without any added bidi
		// marks.
		if (idx0 < i)
		{
			String ie = StringHelper.substring(processed, idx0, i - idx0);

			SizeF2 txtSize = measureTextRuns(getFallbackRenderer(), ie, currentStyle.getFont(), currentStyle,
					useCharacterWidths, stopIndex).copy();

			width += txtSize.getWidth();
		}

		// With a fallback in use, offsets come from the first usable candidate font if one is
		// found, else from the style's own font.
		if (candidates != null)
		{
			TextFont hint = null;

			TextFont[] hintHolder = {hint};

			boolean isHintFont = candidates.findFirstUsable(hintHolder);

			hint = hintHolder[0];

			if (isHintFont)
			{
				Vector34 offs = computeIndents(hint.getDrawingFont());

				offs.copyTo(offsets[0]);

				// The returned height is the base offset x from computeIndents, not a measured
				// text height.
				return new SizeF2(width, offsets[0].x);
			}
		}

		Vector34 offs = computeIndents(style.getFont().getDrawingFont());

		offs.copyTo(offsets[0]);

		return new SizeF2(width, offsets[0].x);
	}

	public final boolean needsFallbackFont(TextFont font, PortionStyle style, int codePoint)
	{
		boolean noGlyph = font.getMeasurer().getTypeface().getCharacterMap().getGlyph(codePoint) == null;

		// A style naming a different font than the drawing font forces fallback unless the font is
		// a substitute; otherwise chars below 0x20 never need one, and others need one only when
		// there is no glyph and canRender refuses.
		if (!(font.isSubstitute()
				|| StringHelper.areEqual(style.getFontName(), font.getDrawingFont().getName())))
			return true;

		if (codePoint < 0x20) return false;

		return noGlyph && !font.canRender((char)codePoint);
	}

	/**
	 * Measures the text between start and finish, taking the style of each following
	 * node from the callback, and stores the largest line offsets in offsets[0].
	 */
	public final float layoutLines(TextLine line, ValueNode start, ValueNode finish, TextFont font,
			PortionStyle sproperties, int stopIndex, boolean useCharacterWidths, AsyncFunction<ValueNode, PortionStyle> callback, Vector34[] offsets)
	{
		Vector34 offs;

		// Offsets start at zero and are raised to the largest offsets of the measured parts.
		offs = Vector34.Zero;
		// offsets[0] is reset to zero first, so values the caller left there are discarded.
		offs.copyTo(offsets[0]);

		float baseWidth = 0;

		for (;;)
		{
			FontMetricsInfo info = new FontMetricsInfo(line, start, font, useCharacterWidths);
			// tmpStopIndex is the node's range length when its absolute position differs from
			// stopIndex and a stop is set; otherwise it is MIN_VALUE, as other callers pass when
			// they have no stop index.
			int tmpStopIndex = start.getRun().getStart() + start.getOffset() != stopIndex && stopIndex != Integer.MIN_VALUE
					? (int)start.getRange().getLength() : Integer.MIN_VALUE;
			ValueNode[] ns = {start};
			// get valid part of the text
			ValidatedString representableText = TextRunHelper.getRepresentableText(line, ns, finish, info).getValue();
			start = ns[0];

			if (sproperties.getTextCapType() == 2)
			{
				representableText.getFormatter().apply(representableText);
			}

			// get size of rendered string and keep the largest offsets
			Vector34 tmpOff = new Vector34();
			Vector34[] tmpOffHolder = {tmpOff};
			SizeF2 curSize = layoutRuns(representableText.validatedString, font, sproperties, true, tmpStopIndex,
					tmpOffHolder).copy();
			tmpOffHolder[0].copyTo(tmpOff);

			// Each offset component keeps the largest value seen across all measured parts.
			offsets[0].x = MathUtil.max(offsets[0].x, tmpOff.x);
			offsets[0].y = MathUtil.max(offsets[0].y, tmpOff.y);
			offsets[0].z = MathUtil.max(offsets[0].z, tmpOff.z);

			// update position
			baseWidth += curSize.getWidth();

			// The loop goes on only while start equals finish after advancing; the callback then
			// gives the style for the next pass.
			if (!start.isEqualTo(finish))
				break;

			sproperties = callback.invoke(start);
		}

		return baseWidth;
	}

	public final SizeF2 measureString(String passage, TextFont font, PortionStyle style, float[] yOffset)
	{
		Vector34 offs = new Vector34();
		Vector34[] offsHolder = {offs};

		SizeF2 measured = layoutRuns(passage, font, style, true, Integer.MIN_VALUE, offsHolder).copy();

		offsHolder[0].copyTo(offs);

		// Only the y offset is handed back; x and z are dropped.
		yOffset[0] = offs.y;

		return measured;
	}

	public final SizeF2 measureTextLine(String line, TextFont font, PortionStyle sproperties)
	{
		Vector34 offs = new Vector34();
		Vector34[] offsHolder = {offs};

		// Offsets are computed but only the size is returned.
		SizeF2 size = layoutRuns(line, font, sproperties, true, Integer.MIN_VALUE, offsHolder).copy();

		offsHolder[0].copyTo(offs);

		return size;
	}

	public final SizeF2 measureTextWithState(String text, PortionStyle style, boolean useCharacterWidths)
	{
		TextFont font = style.getFont();
		Vector34 offs = new Vector34();
		Vector34[] offsHolder = {offs};

		SizeF2 size = layoutRuns(text, font, style, useCharacterWidths, Integer.MIN_VALUE, offsHolder).copy();

		offsHolder[0].copyTo(offs);

		return size;
	}

	public final SizeF2 measureTextDefault(String text, PortionStyle style)
	{
		TextFont font = style.getFont();
		Vector34 off = new Vector34();
		Vector34[] offHolder = {off};

		SizeF2 size = layoutRuns(text, font, style, true, Integer.MIN_VALUE, offHolder).copy();

		offHolder[0].copyTo(off);

		return size;
	}

	public final SizeF2 measureTextAt(String text, TextFont font, PortionStyle style, int stopIndex)
	{
		// Skips the fallback and bidi splitting of layoutRuns and measures the whole text as one
		// run.
		return measureTextRuns(getFallbackRenderer(), text, font, style, true, stopIndex);
	}

	/**
	 * Draws the text into the rectangle; symbol fonts are drawn character by character
	 * and emoji sequences as images where possible.
	 */
	public final void renderText(GraphicsRendererBase renderer, String text, RectangleF2 rect, PortionStyle style)
	{
		CharacterWidthTable[] ties = {null};

		// tryGetValue leaves the holder null when the font has no table.
		fontMetrics.tryGetValue(style.getFontName(), ties);

		CharacterWidthTable ft = ties[0];
		float left = rect.getX();
		if (ft != null)
		{
			for (int i = 0; i < text.length();)
			{
				int[] idxHolder = {i};
				// readCharacter advances i itself through the holder, possibly by more than one
				// char.
				String c = ft.readCharacter(text, idxHolder);
				i = idxHolder[0];

				float newFontSize = ft.getSizeFactor(c.charAt(0)) * style.getFontSize();

				PortionStyle ps = style;

				if (!SingleUtils.isNaN(newFontSize))
				{
					ps = style.cloneStyle();
					ps.setFontSize(newFontSize);
				}

				// Each character is measured on the off-screen renderer and drawn right after the
				// previous one.
				SizeF2 sz = getFallbackRenderer().measureString(c, ps).copy();

				renderer.drawString(c, new RectangleF2(left, rect.getY(), sz.getWidth(), rect.getHeight()), ps);

				left += sz.getWidth();
			}
			return;
		}
		else if (!Operators.isOfType(renderer, SlideCanvas.class) && text.length() > 1
				&& !style.getRenderOptions().isTextOnly() && UnicodeHelper.isHighSurrogate(text.charAt(0)))
		{
			// Draw EmojiText
			int c = CharHelper.toUtf32(text.charAt(0), text.charAt(1));

			if (UnicodeHelper.isEmojiBase(c))
			{
				List<Integer> suffix = new List<Integer>();
				suffix.addItem(c);

				// The loop gathers modifiers, joiners (0x200D) and emoji components after the base
				// into suffix and stops at the first other char.
				for (int n = 1; n < text.length();)
				{
					n++;
					if (n >= text.length())
						break;

					c = text.charAt(n);

					if (UnicodeHelper.isHighSurrogate(text.charAt(n)))
					{
						c = CharHelper.toUtf32(text.charAt(n), text.charAt(n + 1));
						n++;
					}

					if (UnicodeHelper.isEmojiModifier(c) || c == 0x200D || UnicodeHelper.isEmojiComponent(c))
					{
						suffix.addItem(c);
					}
					else
						break;
				}

				TextMeasurer2 measurer = style.getFont().getMeasurer();
				Bitmap2 bitmap = measurer.getTypeface().getEmojiImage(suffix);
				if (bitmap != null)
				{
					try
					{
						// The image is scaled to the rect width with the same factor applied to
						// its height; a 64 by 48 image in a 16-wide rect gives factor 4 and height
						// 12.
						float totalScale = bitmap.getWidth() / rect.getWidth();
						float vertScale = bitmap.getHeight() / totalScale;

						// Centres the image by half the gap between line height and rect height
						// and raises it by the ascent.
						float vertOffset = (measurer.getLineHeight() - rect.getHeight()) / 2;

						renderer.drawImage(bitmap, (rect.getX()), (rect.getY() - measurer.getAscent() + vertOffset),
								rect.getWidth(), vertScale);
					}
					finally
					{
						if (bitmap != null)
							bitmap.dispose();
					}
					// Without an emoji image, control falls through to a plain drawString.
					return;
				}
			}
		}
		renderer.drawString(text, rect.copy(), style);
	}

	private static SizeF2 measureTextRuns(GraphicsRendererBase renderer, String line, TextFont font,
			PortionStyle sproperties, boolean useCharacterWidths, int stopIndex)
	{
		CharacterWidthTable ft = null;
		if (sproperties.getFontName() != null)
		{
			CharacterWidthTable[] ftHolder = {ft};

			fontMetrics.tryGetValue(sproperties.getFontName(), ftHolder);
			ft = ftHolder[0];
		}

		// Per-character measuring runs only with a width table and character widths requested;
		// widths add up and height is the tallest character.
		if (ft != null && useCharacterWidths)
		{
			SizeF2 sz = new SizeF2(0, 0);

			for (int i = 0; i < line.length();)
			{
				int[] idxHolder = {i};
				String c = ft.readCharacter(line, idxHolder);
				i = idxHolder[0];

				float newFontSize = ft.getSizeFactor(c.charAt(0)) * sproperties.getFontSize();

				PortionStyle ps = sproperties;

				if (!SingleUtils.isNaN(newFontSize))
				{
					ps = sproperties.cloneStyle();
					ps.setFontSize(newFontSize);
				}

				SizeF2 dim = renderer.measureText(c, font, ps, stopIndex).copy();

				sz.setWidth(sz.getWidth() + dim.getWidth());
				sz.setHeight(MathUtil.max(sz.getHeight(), dim.getHeight()));
			}

			return sz;
		}

		return renderer.measureText(line, font, sproperties, stopIndex);
	}

	/**
	 * Computes the line offsets of the font: x is the base offset, y its descent share
	 * and z its leading share.
	 */
	public static Vector34 computeIndents(com.belvovio.signature.internal.drawing8.DrawingFont f)
	{
		com.belvovio.signature.internal.slides.Vector34 vect = new com.belvovio.signature.internal.slides.Vector34();

		com.belvovio.signature.internal.drawing8.FontFamily family = f.getFontFamily();

		// Sizes below 1.245 use a fixed base of 2, larger ones 1.6 times the size; size 10 gives x
		// 16.
		if (f.getSizeInUnits() < 1.245f)
			vect.x = 2;
		else
			vect.x = f.getSizeInUnits() * 1.6f;
		float ascent = family.getCellAscent(f.getStyle());
		float desc = family.getCellDescent(f.getStyle());
		float transform = ascent + desc;
		float emHeight = family.getEmHeight(f.getStyle());
		// With ascent 1800, descent 200, em height 2048 and x 16, y is 16*200/2000 = 1.6 and z is
		// 16*48/2048 = 0.375.
		vect.y = vect.x * desc / transform;
		float delta = emHeight - transform;
		vect.z = vect.x * delta / emHeight;
		return vect;
	}

	/**
	 * Returns the distance from pos to the next tab stop and stores the tab alignment
	 * in alignment[0].
	 */
	public static float nextTabStop(TextLine line, float pos, int[] alignment)
	{
		EffectiveParagraphFormat pFormat = line.textFormat;

		alignment[0] = 0;
		// A non-positive default tab size becomes 0.00001 so the grid division below never divides
		// by zero.
		float defaultTabWidth = pFormat.getDefaultTabSize() <= 0 ? 0.00001f : pFormat.getDefaultTabSize();
		float gridSize = pos;

		// When pos lies inside a grid cell, more than 1e-5 past one stop and more than 0.1 before
		// the next, the grid base is truncated to a whole number unless the line ignores the tab
		// grid.
		if (pos % defaultTabWidth > 1e-5 && defaultTabWidth - pos % defaultTabWidth > 0.1
				&& !TextLineHelper.ignoresTabGrid(line))
			gridSize = (float)MathUtil.truncate(pos - 0.0001f);

		int i = 0;

		ITabEffectiveData[] ts = pFormat.getTabs();

		if (ts.length > 0)
		{
			// Custom defined tab stops
			if (ts[0].getPosition() != 0 || pos != 0)
			{
				// simply look for the next tab in the set frame
				for (; i < ts.length; i++)
				{
					// Stops at the first tab beyond pos plus 1e-5, so a tab exactly at pos is
					// passed over.
					if ((float)ts[i].getPosition() > pos + 1e-5f)
						break;
				}
			}

			if (i < ts.length)
			{
				ITabEffectiveData currentTab = ts[i];

				// A tab beyond a left margin not yet reached is not used; the step goes to the
				// margin first.
				if (pos < pFormat.getMarginLeft() && currentTab.getPosition() > pFormat.getMarginLeft())
				{
					return pFormat.getMarginLeft() - pos;
				}

				alignment[0] = currentTab.getAlignment();

				if (currentTab.getPosition() == 0 && pos == 0)
					return Float.MIN_VALUE;
				return (float)(currentTab.getPosition() - pos);
			}
			else if (i == ts.length)
			{
				// With no tab past pos, the last tab is returned only if the checks still find it
				// ahead of pos; otherwise control falls through.
				ITabEffectiveData lastTabStop = ts[i - 1];

				if (lastTabStop.getPosition() - pos >= 1e-3
						|| MathUtil.abs(lastTabStop.getPosition() - pos) > 1e-3
								&& MathUtil.truncate(lastTabStop.getPosition())
										>= MathUtil.truncate(pos))
				{
					return (float)(lastTabStop.getPosition() - pos);
				}
			}
		}

		if (pos < pFormat.getMarginLeft())
			return pFormat.getMarginLeft() - pos;

		// Steps to the next multiple of the default tab width after gridSize; width 72 and pos
		// 100.6 truncate to 100 and give 144 - 100.6 = 43.4.
		return (float)MathUtil.floor(1.0f + gridSize / defaultTabWidth) * defaultTabWidth - pos;
	}

	private GraphicsRendererBase getFallbackRenderer()
	{
		if (fallbackRenderer == null)
		{
			// A 32 by 32 bitmap backs the renderer, which is used here only for measuring.
			fallbackRenderer = new RotatedGraphicsRenderer(new Bitmap2(32, 32), 32, 32);
		}
		return fallbackRenderer;
	}
}
