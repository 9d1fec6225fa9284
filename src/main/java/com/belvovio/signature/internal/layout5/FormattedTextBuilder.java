package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;
import com.belvovio.signature.internal.document.layout.internal.CMapSource;
import com.belvovio.signature.internal.document.layout.internal.FontManager;
import com.belvovio.signature.internal.document.layout.internal.FontRunSplitter;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class FormattedTextBuilder implements TextSink
{
	private TextRunEntryList runs = TextRunEntryList.create();
	private int currentIndex;
	private FieldHandler lineWriter;
	private ThemeFontCache fontContext;
	private CharacterSplitter textSplitter;
	private boolean rightToLeft;
	private boolean complexScript;
	private int localeId;
	private int localeIdFarEast;
	private int localeIdBi;
	private int numeralFormat;
	private boolean keepOriginalFontMetrics;
	private boolean hasLineBreak;
	private boolean isSpecialRun;
	private boolean endOfCell;
	private boolean hasTrailingSpace;
	private int scaleFactor;
	private ArrayList<String> chunks = new ArrayList<String>();
	private TextRunProperties textBuilder = new TextRunProperties("", false, false, 0, 4);
	private boolean verticalText;
	private FontManager fontSet;
	private boolean noDigitConversion;

	/**
	 * Moves to the next element
	 *
	 * @return true if the builder successfully advanced to the next element; false if the builder reached end of the list
	 **/
	public final boolean moveNext()
	{
		if (++currentIndex < runs.getCount())
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	FormattedTextBuilder(Inline inline, AttrSet attrSet, String text, WriterContext2 context) throws Exception
	{
		StringUtil2.isNotEmpty(text);

		this.fontSet = inline.getDocument().getFontManager();
		this.fontContext = new ThemeFontCache(attrSet, inline, this.fontSet);
		this.numeralFormat = context.getLayoutOptions().getNumeralFormat();
		this.keepOriginalFontMetrics = context.getLayoutOptions().getKeepOriginalFontMetrics();
		this.textSplitter = new CharacterSplitter(ControlChar.CELL_MARK, this.fontContext, 3);
		this.verticalText = context.hasContent() || isVerticalMarker(this.fontContext.highAnsiFontName);
		if (inline.getNodeType() == 21)
		{
			this.isSpecialRun = ((Run)inline).isSpecialRun();
		}
		this.endOfCell = inline.getParentParagraph() != null && inline.getParentParagraph().isEndOfCell();
		this.rightToLeft = attrSet.getRightToLeft().toBool();
		this.complexScript = this.rightToLeft || attrSet.getComplexScript().toBool();
		this.localeId = attrSet.getLocaleId();
		this.localeIdBi = attrSet.getLocaleIdBi();
		this.localeIdFarEast = attrSet.getLocaleIdFarEast();

		this.scaleFactor = LayoutUtil.toScaleFactor(attrSet.getScaling());
		this.noDigitConversion = context.getLayoutOptions().getNoDigitConversion();
		this.lineWriter = new FieldHandler(this, context.getCompatibilityOptions(), 1);

		boolean isEastAsian = this.fontContext.isEastAsian;
		boolean isBidi = this.fontContext.isBidi;
		boolean largeSize = isLargeSize(attrSet);
		boolean rightToLeftAdjust = this.rightToLeft || this.isNumericFormat();
		boolean compatibleMode = isCompatibleMode(inline.getDocument());
		boolean balanceSingleByteDoubleByteWidth = context.getCompatibilityOptions().getBalanceSingleByteDoubleByteWidth();

		TextRunStyle runStyle = new TextRunStyle(isEastAsian,
				isBidi,
				this.verticalText,
				largeSize,
				compatibleMode,
				this.localeIdBi,
				rightToLeftAdjust,
				context.isInline(),
				this.fontContext.font,
				balanceSingleByteDoubleByteWidth);

		WordSplitter wordSplitter = new WordSplitter(text, runStyle);
		ArrayList<String> tokens = wordSplitter.split();
		this.hasLineBreak = wordSplitter.isComplex();

		int paragraphLevel = 3;
		CompositeNode ancestor;
		if (inline.getNodeType() == 26 && (ancestor = inline.getAncestor(20)) != null)
		{
			paragraphLevel = LayoutUtil.getScriptLevel(ancestor);
		}

		for (String token : tokens)
		{
			StringUtil2.isNotEmpty(token);
			switch (token.charAt(0))
			{
				case '\u0002':
				case '\u0005':
				case ' ':
				case '\u2002':
				case '\u200e':
				case '\u200f':
					this.writeText(this.fontContext.font, token, paragraphLevel);
					break;
				default:
					this.writeStyledText(token);
			}
		}

		this.currentIndex = -1;
		this.lineWriter = null;
	}

	final int getRunWidth()
	{
		return this.currentRun().script.scriptType;
	}

	final int getRunLeading()
	{
		return this.currentRun().leading;
	}

	final boolean hasLineBreak()
	{
		return this.hasLineBreak;
	}

	public final String getText()
	{
		return this.currentRun().text;
	}

	private TextRunEntry currentRun()
	{
		return this.runs.get(this.currentIndex);
	}

	final ScriptInfo currentStyle()
	{
		return this.currentRun().script;
	}

	final int getRunLocaleId()
	{
		if (this.getRunWidth() == 1)
		{
			return this.localeIdFarEast;
		}

		if (this.rightToLeft)
		{
			return this.localeIdBi;
		}

		return this.localeId;
	}

	@Override
	public final void writeText(Font font, String c, int paragraphLevel) throws Exception
	{
		if (0 >= c.length())
		{
			return;
		}

		char firstChar = c.charAt(0);
		int controlCharCode = FieldUtil.getCharClass(firstChar);

		boolean isEastAsian = firstChar == '\u0005' || firstChar == '\u0002';

		int level = paragraphLevel;

		if (paragraphLevel == 2)
		{
			if (!this.complexScript && (!this.isNumericFormat() || !Character.isDigit(firstChar)))
			{
				level = 3;
			}
		}
		else
		{
			level = adjustLocale(c, level);
		}

		if (controlCharCode == 9217 && !isEastAsian)
		{
			this.writeSplitText(c, level);
			return;
		}

		this.appendChunk(c, level, controlCharCode, !isEastAsian);
	}

	private void writeSplitText(String text, int level) throws Exception
	{
		this.textSplitter.reset(text, this.fontContext, level);
		while (this.textSplitter.moveNext())
		{
			String part = this.textSplitter.getText();
			String writingSystemReplacement = null;
			if (this.textSplitter.hasMissingGlyphs())
			{
				writingSystemReplacement = this.findAlternateGlyph(part, this.textSplitter.getCurrentFont());
			}

			boolean isBaselineImportant = this.fontContext.isEastAsian && Character.isLowerCase(part.charAt(0));
			boolean replaceJapanesePunctuation = (this.fontContext.isEastAsian || this.fontContext.isBidi) && !MergeUtil.isPunctuation(part.charAt(0));
			boolean willKeepOriginalFontMetrics = this.keepOriginalFontMetrics && this.textSplitter.getKeepOriginalFontMetrics();
			this.appendRun(9217,
					part,
					level,
					isBaselineImportant,
					replaceJapanesePunctuation,
					writingSystemReplacement,
					willKeepOriginalFontMetrics);
		}
	}

	private void appendChunk(String text, int level, int code, boolean allowReplacement) throws Exception
	{
		String writingSystemReplacement = null;
		boolean willKeepOriginalFontMetrics = false;
		boolean isCjkPunctuationAmbiguous = code == 10754 && this.fontContext.isEastAsian;
		char firstChar = text.charAt(0);

		CMapSource font = this.fontContext.getFontFor(firstChar, level);
		if (allowReplacement && ObjectUtil.needsFallback(firstChar, font))
		{
			writingSystemReplacement = this.findAlternateGlyph(text, font);
			willKeepOriginalFontMetrics = this.keepOriginalFontMetrics && ObjectUtil.keepsOriginalMetrics(firstChar, font);
		}

		if (firstChar == '\n')
		{
			String displayText = Character.toString('\u2003');
			this.appendRun(code,
					displayText,
					level,
					isCjkPunctuationAmbiguous,
					false,
					writingSystemReplacement,
					willKeepOriginalFontMetrics);
		}
		else
		{
			this.appendRun(code,
					text,
					level,
					isCjkPunctuationAmbiguous,
					false,
					writingSystemReplacement,
					willKeepOriginalFontMetrics);
		}
	}

	private String findAlternateGlyph(String text, CMapSource font)
	{
		int codePoint = ObjectUtil.codePointAt(text, 0);
		CMapSource replacement = this.fontSet.findFallbackFont(font, codePoint, true);
		if (replacement != null)
		{
			return replacement.getFamilyName();
		}

		return null;
	}

	@Override
	public final void writeLineBreak(Font font)
	{
		this.appendControl(21514, ControlChar.LINE_BREAK, 3);
	}

	@Override
	public final void writeParagraphBreak(Font font)
	{
		if (this.endOfCell)
		{
			this.appendControl(10785, ControlChar.CELL_MARK, 3);
		}
		else
		{
			this.appendControl(21515, ControlChar.PARAGRAPH_BREAK, 3);
		}
	}

	@Override
	public final void writePageBreak(Font font)
	{
		this.appendControl(21788, ControlChar.PAGE_BREAK, 3);
	}

	@Override
	public final void writeColumnBreak(Font font)
	{
		this.appendControl(21779, ControlChar.COLUMN_BREAK, 3);
	}

	@Override
	public final void writeTab(Font font)
	{
		this.appendControl(12803, ControlChar.TAB, 3);
	}

	@Override
	public final void writeNonBreakingSpace(Font font)
	{
		this.appendControl(9747, ControlChar.NON_BREAKING_SPACE, 0);
	}

	@Override
	public final void writeNonBreakingHyphen(Font font)
	{
		this.appendControl(9238, ControlChar.NON_BREAKING_HYPHEN, 3);
	}

	@Override
	public final void writeOptionalHyphen(Font font)
	{
		this.appendControl(11799, ControlChar.OPTIONAL_HYPHEN, 3);
	}

	@Override
	public final void writeMark(Font font, boolean dropped)
	{
	}

	private static boolean isLargeSize(AttrSet attrSet)
	{
		return attrSet.getSize() >= attrSet.getKerningThreshold();
	}

	private static boolean isCompatibleMode(DocumentBase document)
	{
		int mode = document.getDocumentSettings().layoutMode;
		return mode == 1 || mode == 2;
	}

	private void writeStyledText(String text) throws Exception
	{
		this.textBuilder.setAll(text,
				this.useFontSwitch(),
				this.rightToLeft,
				this.localeIdBi,
				this.numeralFormat);
		TextSegmentEnumerator.normalizeNumerals(this.textBuilder);
		this.hasTrailingSpace = this.textBuilder.isDirty();
		this.lineWriter.processText(this.textBuilder.getText(), this.fontContext.font);
	}

	private boolean useFontSwitch()
	{
		return (this.rightToLeft && !this.noDigitConversion);
	}

	private static boolean isVerticalMarker(String marker)
	{
		return StringUtil2.isNotEmpty(marker) && marker.charAt(0) == '@';
	}

	private void appendRun(int controlCharCode, String text, int level, boolean isBaselineRun, boolean replaceJapanesePunctuation, String writingSystemReplacement, boolean keepOriginalFontMetrics)
	{
		String actualFontFamily = this.fontContext.getFontName(level);

		String fontFamily = actualFontFamily;
		if (writingSystemReplacement != null)
		{
			fontFamily = writingSystemReplacement;
		}

		if (!keepOriginalFontMetrics)
		{
			actualFontFamily = null;
		}

		boolean verticalTextPunctuation = this.verticalText &&
				EastAsianPunctuation.containsChar(fontFamily, text.charAt(0));

		int scale = computeScale(level, this.fontContext.font, this.scaleFactor);
		this.splitIntoChunks(text, scale);
		for (String chunk : this.chunks)
		{
			TextRunEntry run = new TextRunEntry(controlCharCode,
					chunk,
					level,
					actualFontFamily,
					fontFamily,
					isBaselineRun,
					replaceJapanesePunctuation,
					this.hasTrailingSpace,
					verticalTextPunctuation);
			this.runs.add(run);
		}
	}

	private void appendControl(int code, String text, int level)
	{
		this.appendRun(code, text, level, false, false, null, false);
	}

	private int adjustLocale(String text, int level)
	{
		if (!this.isSpecialRun && this.needsDigitFont(text))
		{
			return 2;
		}
		return level;
	}

	private boolean needsDigitFont(String digit)
	{
		StringUtil2.isNotEmpty(digit);
		boolean isDigit = Character.isDigit(digit.charAt(0));
		boolean isDigitOnlyLocale = MergeUtil.isDigitOnlyLocale(this.localeIdBi);
		return (this.complexScript && (!isDigit || isDigitOnlyLocale)) ||
				(isDigit && isDigitOnlyLocale && this.isNumericFormat());
	}

	private boolean isNumericFormat()
	{
		return this.numeralFormat == 1 ||
				this.numeralFormat == 2;
	}

	private void splitIntoChunks(String text, int nominalLength)
	{
		this.chunks.clear();
		int i = 0;
		for (; i + nominalLength < text.length(); i += nominalLength)
		{
			ListUtil.add(this.chunks, text.substring(i, i + nominalLength));
		}

		ListUtil.add(this.chunks, text.substring(i));
	}

	// Longest chunk whose scaled size still fits into an int.
	private static int computeScale(int level, Font font, int scale)
	{
		double fs = level == 2 ? font.getSizeBi() : font.getSize();
		double layoutSize = LayoutUtil.toLayoutUnits(fs);
		int roundedSize = ObjectUtil.roundToInt(layoutSize);
		return Integer.MAX_VALUE / (MergeUtil.getScaleMultiplier(scale) * roundedSize);
	}

	static final class CharacterSplitter extends FontRunSplitter
	{
		private ThemeFontCache fontContext;
		private int level;

		CharacterSplitter(String s, ThemeFontCache fontContext, int level)
		{
			super(s);
			this.fontContext = fontContext;
			this.level = 3;
		}

		final void reset(String s, ThemeFontCache fontContext, int level)
		{
			super.setText(s);
			this.fontContext = fontContext;
			this.level = level;
		}

		@Override
		protected final CMapSource getFontForCodePoint(int i) throws Exception
		{
			return this.fontContext.getFontFor(i, this.level);
		}
	}
}
