/*
 * Reads run formatting from an AttrSet: the style flags, plus font names for four character
 * classes resolved against the document theme. It then creates at most one font per class through
 * the FontManager and caches it. getFontFor is the entry point: it checks the class's cache slot,
 * and on a miss it resolves the name, computes the style bits, asks the factory and stores the
 * result.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.CMapSource;
import com.belvovio.signature.internal.document.layout.internal.FontManager;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class ThemeFontCache
{
	Font font;
	private boolean bold;
	private boolean italic;
	private boolean strikethrough;
	private boolean smallCaps;
	private String asciiFontName;
	String highAnsiFontName;
	private String eastAsiaFontName;
	private String complexScriptFontName;
	boolean isEastAsian;
	boolean isBidi;
	private CMapSource eastAsiaFont;
	private CMapSource asciiFont;
	private CMapSource highAnsiFont;
	private CMapSource complexScriptFont;
	private FontManager fontFactory;
	
	ThemeFontCache(final AttrSet set, final Inline inline, final FontManager factory)
	{
		final DocumentBase document;
		// The theme is used to resolve theme font references into concrete font names.
		final Theme theme = (document = inline.getDocument()).getTheme();
		this.font = new Font(set, null);
		this.bold = set.getBold().toBool();
		this.italic = set.getItalic().toBool();
		this.strikethrough = set.getStrikethrough().toBool();
		this.smallCaps = set.getSmallCaps().toBool();
		this.asciiFontName = FontValue.resolveName(set.getAscii(), theme);
		this.highAnsiFontName = FontValue.resolveName(set.getHighAnsi(), theme);
		this.eastAsiaFontName = FontValue.resolveName(set.getEastAsia(), theme);
		this.complexScriptFontName = FontValue.resolveName(set.getComplexScript(), theme);
		this.isEastAsian = set.getEastAsianFlag().toBool();
		this.isBidi = set.getBidi().toBool();
		// flush is called only after every value has been read from the set.
		set.flush();
		this.fontFactory = factory;
	}
	
	/**
	 * The cache is keyed only by type, so pass affects only the first creation for a type; a later
	 * call with a different pass returns the cached font. A null from the factory leaves the slot
	 * empty, so the next call tries again.
	 */
	final CMapSource getFontFor(final int pass, final int type) throws Exception
	{
		CMapSource font;
		if ((font = this.getCachedFont(type)) == null)
		{
			final String fontName = this.getFontName(type);
			final int style = this.computeFontFlags(type, pass);
			font = this.fontFactory.createFont(fontName, style);
			this.setCachedFont(type, font);
		}
		return font;
	}
	
	final String getFontName(final int type)
	{
		return CharacterClassifier.resolveFontName(type, this.asciiFontName, this.eastAsiaFontName, this.highAnsiFontName, this.complexScriptFontName);
	}
	
	private CMapSource getCachedFont(final int type)
	{
		// Types 1, 2 and 3 map to the ASCII, high-ANSI and East Asian slots; any other value,
		// including 0 or a negative one, uses the complex-script slot.
		switch (type)
		{
			case 1:
			{
				return this.asciiFont;
			}
			case 2:
			{
				return this.highAnsiFont;
			}
			case 3:
			{
				return this.eastAsiaFont;
			}
			default:
			{
				return this.complexScriptFont;
			}
		}
	}
	
	private void setCachedFont(final int type, final CMapSource info)
	{
		switch (type)
		{
			case 1:
			{
				this.asciiFont = info;
				break;
			}
			case 2:
			{
				this.highAnsiFont = info;
				break;
			}
			case 3:
			{
				this.eastAsiaFont = info;
				break;
			}
			default:
			{
				this.complexScriptFont = info;
				break;
			}
		}
	}
	
	/**
	 * For type 2 the bits are italic and small caps, with small caps dropped when the state is
	 * complex; every other type uses bold and strikethrough, so the complex check has no effect
	 * there.
	 */
	private int computeFontFlags(final int type, final int state)
	{
		final boolean complex = ObjectUtil.isComplex(state);
		final boolean b = !complex && this.smallCaps;
		if (type == 2)
		{
			return encodeFlags(this.italic, b);
		}
		return encodeFlags(this.bold, this.strikethrough);
	}
	
	// Packs the two flags into bits 0 and 1
	private static int encodeFlags(final boolean firstFlag, final boolean secondFlag)
	{
		// Both flags set gives 3, only the second gives 2, and neither gives 0.
		int flags = 0;
		if (firstFlag)
		{
			flags = 1;
		}
		if (secondFlag)
		{
			flags |= 0x2;
		}
		return flags;
	}
}
