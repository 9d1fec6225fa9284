/*
 * Copies CSS font properties onto a Font: size, font names, locales, border, shading and text
 * decoration, plus underline and strike state taken from the layout builder. Both entry points
 * feed applyAll, which always applies size first, then one of two naming paths, then border,
 * shading and decoration. The flatten flag, fixed at construction, picks the naming path:
 * applyFontFamily alone, or applyFontNames followed by applyLocales. The themeContext resolver is
 * shared by both naming paths, to read the font family and to look up whether a font is bidi.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.CMapSource;
import com.belvovio.signature.internal.document.layout.internal.ColorList;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class FontStyleApplier extends CssFontApplier
{
	private FontResolver themeContext;
	/**
	 * True selects the simpler font-family path in applyAll, which also skips locales; false uses
	 * the mso-* names and languages.
	 */
	private boolean flatten;
	
	FontStyleApplier(FontResolver themeContext, boolean isHtmlParsing)
	{
		this.themeContext = themeContext;
		this.flatten = isHtmlParsing;
	}

	@Override
	protected final void applyInheritedStyle(Font attrs, LayoutBuilder2 state)
	{
		// A paragraph is detected only when the current box has a frame whose element prefix is
		// "p"; with no frame the style is treated as non-paragraph.
		ElementFrame ctx = state.getCurrentBox().frame;
		boolean isParagraph = ctx != null && "p".equals(ctx.element.getPrefix());
		
		// Text decoration is always applied here, and builder decoration state is applied
		// afterwards, so it overrides what the CSS set.
		applyAll(attrs, state.getCurrentStyle(), isParagraph, false, true);
		applyUnderlineStrike(attrs, state.getCurrentFloat());
	}

	@Override
	protected final void applyInheritedStyleAt(Font attrs, int stage, CssStyle style)
	{
		// Always passes isParagraph and isInline as true; text decoration may clear existing flags
		// only at stage 2.
		applyAll(attrs, style, true, true, stage == 2);
	}

	private void applyAll(Font attrs, CssStyle style, boolean isParagraph, boolean isInline, boolean applyTextDecoration)
	{
		applyFontSize(attrs, style);

		if(flatten)
		{
			applyFontFamily(attrs, style, isParagraph, isInline);
		}
		else
		{
			applyFontNames(attrs, style, isInline);
			applyLocales(attrs, style);
		}

		applyBorder(attrs, style);
		applyShading(attrs, style);
		applyTextDecoration(attrs, style, applyTextDecoration);
	}

	/**
	 * A single-value decoration clears every flag, but only when apply is true; a list only turns
	 * flags on and never clears any.
	 */
	private static void applyTextDecoration(Font attrs, CssStyle style, boolean apply)
	{
		Declaration dx = style.getProperty("text-decoration");
		if(dx == null)
			return;

		// Values that are not a SingleValueSelector are ignored.
		SingleValueSelector values = ObjectUtil.as(dx.getValue(), SingleValueSelector.class);
		if(values == null)
			return;

		if(values.matchesSingle())
		{
			if(apply)
			{
				attrs.setStrikeThrough(false);
				attrs.setUnderline(0);
				attrs.setDoubleStrikeThrough(false);
				attrs.setTextEffect(0);
			}
		}
		else
		{
			if(values.contains(CssValue.lineThrough))
				attrs.setStrikeThrough(true);

			if(values.contains(CssValue.underline))
				attrs.setUnderline(1);
		}
	}

	/**
	 * A value of -1 in either field leaves the matching Font setting unchanged.
	 */
	private static void applyUnderlineStrike(Font attrs, DecorationState decoration)
	{
		if(decoration.getTextDecoration() != -1)
		{
			// Only 1 gives underline 1; any other value except -1 clears the underline.
			attrs.setUnderline(decoration.getTextDecoration() == 1 ? 1 : 0);
		}

		if(decoration.getBorder() != -1)
		{
			// The border field drives strike-through here: 1 sets it, any other value except -1
			// clears it.
			attrs.setStrikeThrough(decoration.getBorder() == 1);
		}
	}

	private static void applyFontSize(Font stateAttrs, CssStyle style)
	{
		Declaration dx = style.getProperty("font-size");
		if(dx == null)
			return;

		// A value that fails MathUtils.isInvalidNumber is dropped and leaves the current size.
		double size = CssLength.singleFontSize(dx.getValue());
		if(MathUtils.isInvalidNumber(size))
			return;

		// The same size goes to both the regular and the Bi size.
		stateAttrs.setSize(size);
		stateAttrs.setSizeBi(size);
	}

	private void applyFontFamily(Font attrs, CssStyle style, boolean isParagraph, boolean run)
	{
		// Outside paragraphs the far-east name is forced to "Times New Roman" before font-family
		// is read.
		if(!isParagraph)
			attrs.setNameFarEast("Times New Roman");

		String fontFamily = style.getFontFamily(themeContext);
		if(StringUtil2.hasText(fontFamily))
		{
			attrs.setNameAscii(fontFamily);
			attrs.setNameOther(fontFamily);

			// The bidi name is set only when the family resolves to a font whose info reports
			// bidi; an unknown font leaves it alone.
			CMapSource source = themeContext.findFontByName(fontFamily, 0);
			if(source != null && source.getFontInfo().isBidi())
				attrs.setNameBi(fontFamily);

			if(run)
				attrs.getRunAttributes().setRunAttr(400, 3);
		}
	}

	/**
	 * The mso-*-font-family names take precedence; font-family fills in only the ascii, other and
	 * bidi slots those names left empty.
	 */
	private void applyFontNames(Font stateAttrs, CssStyle style, boolean run)
	{
		// Use MSO-specific font names, if available
		String msoAsciiFont = style.getStringProperty("mso-ascii-font-family");
		if(StringUtil2.hasText(msoAsciiFont))
			stateAttrs.setNameAscii(msoAsciiFont);

		String msoFareastFont = style.getStringProperty("mso-fareast-font-family");
		if(StringUtil2.hasText(msoFareastFont))
			stateAttrs.setNameFarEast(msoFareastFont);

		String msoHansiFont = style.getStringProperty("mso-hansi-font-family");
		if(StringUtil2.hasText(msoHansiFont))
			stateAttrs.setNameOther(msoHansiFont);

		String msoBidiFont = style.getStringProperty("mso-bidi-font-family");
		if(StringUtil2.hasText(msoBidiFont))
			stateAttrs.setNameBi(msoBidiFont);

		// Finally, if font-family is specified, use that.
		String fontFamily = style.getFontFamily(themeContext);
		if(StringUtil2.hasText(fontFamily))
		{
			// Use any of the MSO-specific font names, if not already initialized
			if(!StringUtil2.hasText(msoAsciiFont))
				stateAttrs.setNameAscii(fontFamily);
			// The far-east slot is never filled from font-family on this path.
			if(!StringUtil2.hasText(msoHansiFont))
				stateAttrs.setNameOther(fontFamily);

			// Bidi name from "font-family" only for a bidi font and when no MSO bidi font is given
			CMapSource source = themeContext.findFontByName(fontFamily, 0);
			if(source != null && source.getFontInfo().isBidi() && !StringUtil2.hasText(msoBidiFont))
				stateAttrs.setNameBi(fontFamily);

			if(run)
				stateAttrs.getRunAttributes().setRunAttr(400, 3);
		}

		// Theme fonts are set after the names and go through themeFontToIndex.
		String themeAsciiFont = style.getStringProperty("mso-ascii-theme-font");
		if(StringUtil2.hasText(themeAsciiFont))
			stateAttrs.setThemeFontAscii(themeFontToIndex(themeAsciiFont));

		String themeHansiFont = style.getStringProperty("mso-hansi-theme-font");
		if(StringUtil2.hasText(themeHansiFont))
			stateAttrs.setThemeFontOther(themeFontToIndex(themeHansiFont));

		String themeFareastFont = style.getStringProperty("mso-fareast-theme-font");
		if(StringUtil2.hasText(themeFareastFont))
			stateAttrs.setThemeFontFarEast(themeFontToIndex(themeFareastFont));

		String themeBidiFont = style.getStringProperty("mso-bidi-theme-font");
		if(StringUtil2.hasText(themeBidiFont))
			stateAttrs.setThemeFontBi(themeFontToIndex(themeBidiFont));
	}

	private static void applyBorder(Font result, CssStyle style)
	{
		// Nothing is written when the loaded border is unspecified.
		BorderInfo2 border = BorderInfo2.loadSide(style, 3, false);
		if(border.isUnspecified())
			return;

		border.applyToBorder(result.getBorder());
	}

	private static void applyShading(Font result, CssStyle style)
	{
		// Unlike the border, shading is applied with no check that any background was given.
		BackgroundShading shading = new BackgroundShading(style);

		shading.applyTo(result.getShading());
	}

	private static void applyLocales(Font result, CssStyle style)
	{
		// Use MSO-specific languages, if available
		Declaration lang = style.getProperty("mso-ansi-language");
		// Each language is taken only when its declaration has exactly one value; lists are
		// ignored.
		if(lang != null && lang.getValue().getCount() == 1)
			result.setLocaleId(languageToLcid(lang.getValue().first()));

		lang = style.getProperty("mso-fareast-language");
		if(lang != null && lang.getValue().getCount() == 1)
			result.setLocaleIdFarEast(languageToLcid(lang.getValue().first()));

		lang = style.getProperty("mso-bidi-language");
		if(lang != null && lang.getValue().getCount() == 1)
			result.setLocaleIdBi(languageToLcid(lang.getValue().first()));
	}

	private static int languageToLcid(CssValue val)
	{
		// Type 11 carries its own LCID, type 0 is read as a string and looked up through
		// ColorList.lcidOf, and anything else returns 0x7F.
		if(val.getValueType() == 11)
		{
			UnicodeRangeValue range = (UnicodeRangeValue)val;
			return range.getLcid();
		}
		else if(val.getValueType() == 0)
		{
			String lang = ((CssClassSelector)val).getValue();
			return ColorList.lcidOf(lang);
		}
		else
		{
			return 0x7F;
		}
	}

	/// <summary>
	/// Maps Theme names ("major-latin", "minor-latin", etc.) to index.
	/// </summary>
	private static final KeywordTable themeFontKeys = new KeywordTable(
		"minor-latin", "minor-bidi", "minor-fareast",
		"major-latin", "major-bidi", "major-fareast");

	/**
	 * Name is normalized before lookup; results 0 to 2 give 2, results 3 to 5 give 1, and any
	 * other result, including an unknown name, gives 0.
	 */
	private static int themeFontToIndex(String name)
	{
		name = StringUtil.normalize(name);

		switch(themeFontKeys.lookup(name))
		{
			case 0:
			case 1:
			case 2:
				return 2;

			case 3:
			case 4:
			case 5:
				return 1;

			default:
				return 0;
		}
	}
}
