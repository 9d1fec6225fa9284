/*
 * Builds PortionStyle objects that pair a text portion with a concrete font, size and rendering
 * context for one text frame on one slide. Callers enter through resolveRun, resolveByCharacter or
 * resolveByFontType. These dispatch on a font-type byte to the east Asian, complex script, symbol,
 * emoji or named-font resolver, while bullets go through resolveBulletFont. Each resolver scales
 * the portion's size by the line height and loads the remaining attributes with a LoadOptions
 * default font as fallback. Each PortionStyle also receives the dpi point, the slide and the
 * frame's vertical text type.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.CharHelper;
import com.belvovio.signature.internal.slides.ms.System.SingleUtils;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.TypeHelper;

class TextFontResolver
{
	public final BaseSlide slide;
	public final LoadOptions loadOptions;
	public final TextFrame textFrame;
	/**
	 * Dpi point filled from the constructor argument; each PortionStyle receives cache.duplicate()
	 * of it.
	 */
	private final PointF4 cache = new PointF4();
	/**
	 * The theme font scheme stays null when the slide has no effective theme, and is then passed
	 * as null to bullet font name resolution.
	 */
	private IFontSchemeEffectiveData fontScheme;

	public TextFontResolver(BaseSlide slide, LoadOptions loadOptions, TextFrame textFrame, PointF4 dpi)
	{
		this.slide = slide;
		this.loadOptions = loadOptions;
		this.textFrame = textFrame;
		dpi.copyTo(this.cache);
		IThemeEffectiveData th = slide.createThemeEffective();
		if (th != null)
		{
			this.fontScheme = th.getFontScheme();
		}
	}

	public final PortionStyle resolveRun(ValueNode run, float lineHeight)
	{
		// The font type written into this array is discarded.
		byte[] fontType = new byte[1];
		PortionStyle portionStyle = resolveRunWithType(run, fontType, lineHeight);
		return portionStyle;
	}

	public final PortionStyle resolveRunWithType(ValueNode run, byte[] fontType, float lineHeight)
	{
		// The font type and character come from the run and are passed on with its portion.
		byte fontTypeValue = run.getByteValue();
		fontType[0] = fontTypeValue;
		return resolveByCharacter(run.getValue(), fontTypeValue, run.getCharValue(), lineHeight);
	}

	public final PortionStyle resolveByCharacter(NamedPortion namedPortion, byte fontType, char ch, float lineHeight)
	{
		// Only punctuation can change the font type; other characters keep the run's value.
		if (CharHelper.isPunctuation(ch))
		{
			// a font type registered for the portion's language overrides the run's font type
			String langId = namedPortion.source.getLanguageId();
			int languageFontType = 0;
			Fonts.FontEntry[] lang_ = new Fonts.FontEntry[]{null};
			boolean languageFound = !StringHelper.isNullOrEmpty(langId) && Fonts.languageFonts.tryGetValue(langId, lang_);
			if (languageFound)
			{
				languageFontType = lang_[0].fontType;
			}

			// Only language font types 1 and 2 override the run's type. A missing language or any
			// other type keeps it, so run type 3 stays 3.
			switch (languageFontType)
			{
				case 1:
					fontType = 1;
					break;
				case 2:
					fontType = 2;
					break;
				default:
					break;
			}
		}

		// Dispatch mirrors resolveByFontType, but without a render context or a preferred font
		// name.
		switch (fontType)
		{
			case 1:
				return resolveEastAsianFont((ShapeRenderContext)null, namedPortion, lineHeight);
			case 2:
				return resolveComplexScriptFont(null, namedPortion, lineHeight);
			case 3:
				return resolveSymbolFont(null, namedPortion, lineHeight);
			case 4:
				return resolveEmojiFont(null, namedPortion, lineHeight);
			default:
				return resolveNamedFont(null, namedPortion, null, lineHeight);
		}
	}

	public final PortionStyle resolveByFontType(ShapeRenderContext renderContext, byte fontType, NamedPortion namedPortion, String preferredFontName, float lineHeight)
	{
		switch (fontType)
		{
			case 1:
				return resolveEastAsianFont(renderContext, namedPortion, lineHeight);
			case 2:
				return resolveComplexScriptFont(renderContext, namedPortion, lineHeight);
			case 3:
				return resolveSymbolFont(renderContext, namedPortion, lineHeight);
			case 4:
				return resolveEmojiFont(renderContext, namedPortion, lineHeight);
			default:
				return resolveNamedFont(renderContext, namedPortion, preferredFontName, lineHeight);
		}
	}

	public final PortionStyle resolveNamedFont(ShapeRenderContext renderContext, NamedPortion namedPortion, String preferredFontName, float lineHeight)
	{
		// A preferred font name replaces the portion's own name for the lookup.
		FontData fontData = TextLayout.findFontData(namedPortion, preferredFontName == null ? namedPortion.name : preferredFontName);
		return createPortion(renderContext, namedPortion.portion, namedPortion.source, fontData, lineHeight);
	}

	public final PortionStyle createPortion(ShapeRenderContext renderContext, Portion portion, EffectivePortionFormat2 format, FontData fontData, float lineHeight)
	{
		PortionStyle.FontState font = new PortionStyle.FontState();
		font.fontName = fontData.getFontName();
		font.fontSize = TextLayout.scaleFontSize(format.el(), lineHeight);
		font.loadFrom(format, loadOptions.getDefaultRegularFont());
		return new PortionStyle(portion, format, font.copy(), fontData.getCharSet(), fontData.getPitchAndFamily(), fontData.getData(), loadOptions.getDefaultRegularFont(), cache.duplicate(), slide, renderContext, textFrame.getTextFrameFormat().getEffective().getTextVerticalType());
	}

	public final PortionStyle resolveEastAsianFont(ShapeRenderContext renderContext, NamedPortion namedPortion, float lineHeight)
	{
		IFontData eastAsian = namedPortion.portion.getPortionFormat().getEastAsianFont();
		IFontData latin = namedPortion.portion.getPortionFormat().getLatinFont();
		IFontData latinFont = namedPortion.source.getLatinFont();

		byte charset = ((FontData)latinFont).getCharSet();
		FontData fd;
		// The source latin font is used when the portion has no east Asian font and the latin
		// charset is either -128, or 1 with the portion's latin font named "+mn-ea" or "+mj-ea".
		// Otherwise the source east Asian font is used.
		if (eastAsian == null && (charset == -128 || charset == 1 && latin != null && (StringHelper.areEqual("+mn-ea", latin.getFontName()) || StringHelper.areEqual("+mj-ea", latin.getFontName()))))
		{
			fd = (FontData)latinFont;
		}
		else
		{
			fd = (FontData)namedPortion.source.getEastAsianFont();
		}

		PortionStyle.FontState font = new PortionStyle.FontState();
		font.fontName = fd.getFontName();
		font.fontSize = TextLayout.scaleFontSize(namedPortion.source.el(), lineHeight);
		font.loadFrom(namedPortion.source, loadOptions.getDefaultAsianFont());
		return new PortionStyle(namedPortion.portion, namedPortion.source, font.copy(), fd.getCharSet(), fd.getPitchAndFamily(), fd.getData(), loadOptions.getDefaultAsianFont(), cache.duplicate(), slide, renderContext, textFrame.getTextFrameFormat().getEffective().getTextVerticalType());
	}

	public final PortionStyle resolveComplexScriptFont(ShapeRenderContext renderContext, NamedPortion namedPortion, float lineHeight)
	{
		FontData complexFont = (FontData)namedPortion.source.getComplexScriptFont();
		PortionStyle.FontState font = new PortionStyle.FontState();
		font.fontName = complexFont.getFontName();
		font.fontSize = TextLayout.scaleFontSize(namedPortion.source.el(), lineHeight);
		// Complex script fonts fall back to the default Asian font from the load options.
		font.loadFrom(namedPortion.source, loadOptions.getDefaultAsianFont());
		return new PortionStyle(namedPortion.portion, namedPortion.source, font.copy(), complexFont.getCharSet(), complexFont.getPitchAndFamily(), complexFont.getData(), loadOptions.getDefaultAsianFont(), cache.duplicate(), slide, renderContext, textFrame.getTextFrameFormat().getEffective().getTextVerticalType());
	}

	public final PortionStyle resolveSymbolFont(ShapeRenderContext renderContext, NamedPortion namedPortion, float lineHeight)
	{
		EffectivePortionFormat2 source = namedPortion.source;
		Portion portion = namedPortion.portion;
		FontData fd;
		// When the portion itself has no symbol font, the effective latin font stands in.
		if (portion.getPortionFormat().getSymbolFont() == null)
		{
			fd = (FontData)source.getLatinFont();
		}
		else
		{
			fd = (FontData)source.getSymbolFont();
		}
		return createSymbolPortion(renderContext, portion, namedPortion.source, fd, lineHeight);
	}

	public final PortionStyle createSymbolPortion(ShapeRenderContext renderContext, Portion portion, EffectivePortionFormat2 format, FontData fontData, float lineHeight)
	{
		String name;
		byte charset;
		byte pitchFamily;
		byte[] data;
		// A null font, or one named like the default FontData, falls back to Wingdings with
		// charset 2, pitch and family 0, and no embedded data.
		if (fontData != null && !StringHelper.areEqual(fontData.getFontName(), FontData.createDefault().getFontName()))
		{
			name = fontData.getFontName();
			charset = fontData.getCharSet();
			pitchFamily = fontData.getPitchAndFamily();
			data = fontData.getData();
		}
		else
		{
			name = "Wingdings";
			charset = 2;
			pitchFamily = 0;
			data = null;
		}
		PortionStyle.FontState font = new PortionStyle.FontState();
		font.fontName = name;
		font.fontSize = TextLayout.scaleFontSize(format.el(), lineHeight);
		font.loadFrom(format, loadOptions.getDefaultSymbolFont());
		return new PortionStyle(portion, format, font.copy(), charset, pitchFamily, data, loadOptions.getDefaultSymbolFont(), cache.duplicate(), slide, renderContext, textFrame.getTextFrameFormat().getEffective().getTextVerticalType());
	}

	public final PortionStyle resolveEmojiFont(ShapeRenderContext renderContext, NamedPortion namedPortion, float lineHeight)
	{
		PortionStyle.FontState font = new PortionStyle.FontState();
		// Emoji use a fixed font name with charset 2, and the default symbol font as fallback.
		font.fontName = "Segoe UI Emoji";
		font.fontSize = TextLayout.scaleFontSize(namedPortion.source.el(), lineHeight);
		font.loadFrom(namedPortion.source, loadOptions.getDefaultSymbolFont());
		return new PortionStyle(namedPortion.portion, namedPortion.source, font.copy(), (byte)2, (byte)0, null, loadOptions.getDefaultSymbolFont(), cache.duplicate(), slide, renderContext, textFrame.getTextFrameFormat().getEffective().getTextVerticalType());
	}

	public final PortionStyle resolveBulletFont(TextLine line, NamedPortion namedPortion, float lineHeight)
	{
		FontData[] fontData = new FontData[] {null};
		PortionStyle.FontState bulletFont = resolveBulletData(line.textFormat, namedPortion, lineHeight, fontData).copy();
		FontData fd = fontData[0];
		// Bullets are styled without a render context and with the regular default font.
		return new PortionStyle(namedPortion.portion, namedPortion.source, bulletFont.copy(), fd.getCharSet(), fd.getPitchAndFamily(), fd.getData(), loadOptions.getDefaultRegularFont(), cache.duplicate(), slide, null, textFrame.getTextFrameFormat().getEffective().getTextVerticalType());
	}

	public final PortionStyle.FontState resolveBulletData(EffectiveParagraphFormat paraFormat, NamedPortion namedPortion, float lineHeight, FontData[] fontData)
	{
		// The out slot is reset, so the fallback lookup below runs unless the bullet has its own
		// hard font and a type other than 2.
		fontData[0] = null;
		if (paraFormat.bulletFormat.isBulletHardFont() && paraFormat.getBullet().getType() != 2)
		{
			fontData[0] = (FontData)paraFormat.getBullet().getFont();
		}
		PortionStyle.FontState font = new PortionStyle.FontState();
		font.fontSize = TextLayout.scaleFontSize(namedPortion.source.el(), lineHeight);
		// Math portions take their size from the first MathematicalText found depth-first in the
		// first block of the math paragraph, replacing the scaled size.
		if (TypeHelper.isInstanceOf(namedPortion.portion, MathPortion.class))
		{
			MathBlock block = TypeHelper.cast(((MathParagraph)((MathPortion)namedPortion.portion).getMathParagraph()).get_Item(0), MathBlock.class);
			MathematicalText mathText = findMathText(block);
			if (mathText != null)
			{
				font.fontSize = mathText.getFormat().getFontHeight();
			}
		}

		if (fontData[0] == null)
		{
			fontData[0] = TextLayout.findFontData(namedPortion, namedPortion.name);
			font.fontName = fontData[0].getFontName();
		}
		else
		{
			// An explicit bullet font name is resolved through the theme font scheme.
			font.fontName = TextLayout.resolveFontName(fontData[0], fontScheme);
		}
		// Attributes are loaded before the bullet overrides below, so those overrides win.
		font.loadFrom(namedPortion.source, loadOptions.getDefaultRegularFont());

		if (!SingleUtils.isNaN(paraFormat.getBullet().getHeight()))
		{
			// A NaN height keeps the size. A negative height is an absolute size, and a positive
			// one is a percent plus 0.5, so size 18 at 150 gives 27.5.
			if (paraFormat.getBullet().getHeight() < 0)
			{
				font.fontSize = -paraFormat.getBullet().getHeight();
			}
			else
			{
				font.fontSize = (font.fontSize * paraFormat.getBullet().getHeight()) / 100f + (1 / 2f);
			}
		}

		// Bullet type 1 drops bold and italic; underline is cleared for every bullet.
		if (paraFormat.getBullet().getType() == 1)
		{
			font.italic = false;
			font.bold = false;
		}
		font.underline = false;

		return font;
	}

	/**
	 * Searches depth-first and returns the block itself if it is a MathematicalText, else the
	 * first one among its descendants, or null when none is found.
	 */
	private MathematicalText findMathText(IMathElement block)
	{
		MathematicalText mathText = TypeHelper.cast(block, MathematicalText.class);
		if (mathText != null)
		{
			return mathText;
		}
		for (IMathElement child : block.getChildren())
		{
			MathematicalText result = findMathText(child);
			if (result != null)
			{
				return result;
			}
		}
		return null;
	}
}
