package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.CMapSource;
import com.belvovio.signature.internal.layout5.internal.FontCategory;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import java.util.ArrayList;

/**
 * The FontFallbackApplier class. This class cannot be inherited.
 */
final class FontFallbackApplier
{
	/**
	 * Ranges are searched in list order, and the first match wins.
	 */
	private static ArrayList<FontRange> nonLatinRanges = buildRanges();
	private static ArrayList<FontRange> emojiRanges = buildEmojiRanges();

	/**
	 * Applies fall back fonts for non-latin characters.
	 */
	static void applyFallbackFonts(Run run)
	{
		boolean useRun;
		FontRange previousRange = null;
		FontRange currentRange;

		for (int i = 0; i < run.getTextLength(); i++)
		{
			// Text is read again on every pass because splitAt shortens the run.
			String text = run.getText();

			// A surrogate pair is checked against the emoji ranges first; otherwise the single
			// char is checked against nonLatinRanges.
			if (!(useRun = (currentRange = findRangeAt(run, i)) != null))
			{
				currentRange = findRangeForChar(text.charAt(i));
			}

			// A split also happens at index 0 when the first char has a range, but an empty head
			// gets no font because previousRange is still null.
			if (previousRange != currentRange)
			{
				Run headRun = run.splitAt(i);
				// After a split the run holds the tail, so index 0 is the current char and the
				// loop increment moves on to the next one.
				i = 0;

				if (previousRange != null)
				{
					applyFontNameTo(headRun, previousRange);
				}
			}

			if (useRun)
			{
				// Skips the low surrogate of the pair that was just matched.
				i++;
			}

			previousRange = currentRange;
		}

		// The remaining tail still needs the last range applied.
		if (previousRange != null)
		{
			applyFontNameTo(run, previousRange);
		}
	}

	private static FontRange findRangeForChar(char ch)
	{
		for (FontRange range : nonLatinRanges)
		{
			if (range.getStartCodePoint() <= ch && ch <= range.getEndCodePoint())
			{
				return range;
			}
		}

		return null;
	}

	private static FontRange findRangeAt(Run run, int index)
	{
		String text = run.getText();

		// Only a complete pair inside the run counts; a lone surrogate falls back to the
		// single-char lookup.
		if (index + 1 < run.getTextLength() && Character.isHighSurrogate(text.charAt(index)) && Character.isLowSurrogate(text.charAt(index + 1)))
		{
			int codePoint = ObjectUtil.toCodePoint(text.charAt(index), text.charAt(index + 1));
			return findEmojiRange(codePoint);
		}

		return null;
	}

	private static FontRange findEmojiRange(int codePoint)
	{
		for (FontRange range : emojiRanges)
		{
			if (range.getStartCodePoint() <= codePoint && codePoint <= range.getEndCodePoint())
			{
				return range;
			}
		}

		return null;
	}

	private static void applyFontNameTo(Run run, FontRange range)
	{
		// Read before flag 268 is set below, so it reflects the run's original state.
		boolean isBold = MergeUtil.getFlag(run, 268);

		if (range.isComplexScriptRange())
		{
			if (!isBold)
			{
				copyFormattingFlags(run);
			}

			run.getProps().setAttr(268, AttrResolver.ON);
		}

		if (range.getScriptCode() != 0)
		{
			run.getProps().setAttr(340, range.getScriptCode());
		}

		// Stops when the run already uses the range font, and the empty check also guards
		// charAt(0).
		if (StringUtil.matchesName(range.getFontName(), run.getFont().getName()) || run.getTextLength() == 0)
		{
			return;
		}

		// Only the first char is tested, because splitting has already put the whole run in a
		// single range.
		char ch = run.getText().charAt(0);
		String fontName = (isBold ? run.getFont().getNameBi() : run.getFont().getName());
		boolean isFontApplicable;
		FontInfo fontInfo;

		// Known font info is preferred; otherwise the cmap is used, and a missing cmap counts as
		// not covering the char.
		if ((fontInfo = run.getDocument().getFontInfos().get(fontName)) != null && !fontInfo.getCategory().equals(FontCategory.UNKNOWN))
		{
			isFontApplicable = !fontInfo.getDetails().getCategory().containsChar(ch);
		}
		else
		{
			CMapSource cMapSource;
			isFontApplicable = (cMapSource = run.getDocument().getFontResolver().findCMap(fontName, 0)) == null || !cMapSource.getCoverage().contains(ch, true);
		}

		// The fallback font is set only when the current font does not cover the char.
		if (isFontApplicable)
		{
			run.getFont().setName(range.getFontName());
		}
	}

	/**
	 * Copies the font size and decoration to the complex script properties where they differ.
	 */
	private static void copyFormattingFlags(Run run)
	{
		//Set complex script size
		int size = (Integer) MergeUtil.getProperty(run, 190, 0);
		if (size != (Integer) MergeUtil.getProperty(run, 350, 0))
		{
			run.getProps().set(350, size);
		}

		//Set complex script italic.
		boolean isItalic = MergeUtil.getFlag(run, 60);
		if (isItalic != MergeUtil.getFlag(run, 250))
		{
			run.getProps().set(250, AttrResolver.toOnOff(isItalic));
		}

		//Set complex script bold.
		boolean isBold = MergeUtil.getFlag(run, 70);
		if (isBold != MergeUtil.getFlag(run, 260))
		{
			run.getProps().set(260, AttrResolver.toOnOff(isBold));
		}
	}

	private static ArrayList<FontRange> buildRanges()
	{
		ArrayList<FontRange> ranges;
		(ranges = new ArrayList<FontRange>()).add(new FontRange(0xd80, 0xdff, 1115, "Iskoola Pota", true));
		ranges.add(new FontRange(0xe00, 0xe7f, 1054, "Angsana New", true));
		ranges.add(new FontRange(0x1200, 0x137f, 1118, "Nyala", true));
		ranges.add(new FontRange(0x1800, 0x18ff, 2128, "Mongolian Baiti", true));

		ranges.add(new FontRange(0x1200, 0x137f, 0, "Nyala", false));
		ranges.add(new FontRange(0x16a0, 0x16ff, 0, "Segoe UI Historic", false));
		ranges.add(new FontRange(0x1780, 0x17ff, 0, "DaunPenh", false));
		ranges.add(new FontRange(0x2060, 0x2060, 0, "Segoe UI Symbol", false));

		return ranges;
	}

	private static ArrayList<FontRange> buildEmojiRanges()
	{
		ArrayList<FontRange> ranges;
		(ranges = new ArrayList<FontRange>()).add(new FontRange(0x1f600, 0x1f64f, 0, "Segoe UI Emoji", false));
		return ranges;
	}

	/**
	 * FontRange class.
	 */
	static final class FontRange
	{
		/**
		 * Initializes a new instance of the FontRange class.
		 */
		public FontRange(int rangeStart, int rangeEnd, int scriptCode, String fontName, boolean isComplexScript)
		{
			// Both bounds are inclusive.
			this.startCodePoint = rangeStart;
			this.endCodePoint = rangeEnd;
			this.scriptCode = scriptCode;
			this.fontName = fontName;
			this.isComplexScript = isComplexScript;
		}

		/**
		 * Code point of range start.
		 */
		private int startCodePoint;

		/**
		 * Code point of range end.
		 */
		private int endCodePoint;

		/**
		 * Script code to apply in range; 0 means none.
		 */
		private int scriptCode;

		/**
		 * Font name to apply in range.
		 */
		private String fontName;

		/**
		 * Indicates whether a run belongs to complex scripts.
		 */
		private boolean isComplexScript;

		/**
		 * Gets the starting code point of range.
		 */
		public final int getStartCodePoint()
		{
			return startCodePoint;
		}

		/**
		 * Gets the ending code point of range.
		 */
		public final int getEndCodePoint()
		{
			return endCodePoint;
		}

		/**
		 * Gets a script code.
		 */
		public final int getScriptCode()
		{
			return scriptCode;
		}

		/**
		 * Gets name of font to apply.
		 */
		public final String getFontName()
		{
			return fontName;
		}

		/**
		 * Gets a value indicating whether a range belongs complex scripts.
		 */
		public final boolean isComplexScriptRange()
		{
			return isComplexScript;
		}
	}
}
