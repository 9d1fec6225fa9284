package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.CMapSource;
import com.belvovio.signature.internal.document.layout.internal.FontManager;

/**
 * Wraps a font face object and allows for quick determination of whether the font
 * can display the given Unicode character. Availability of the first 65536 code
 * points is computed once on construction.
 */
final class CharWidthTable
{
	private CMapSource fontFace;
	private boolean[] glyphAvailability;
	private boolean symbolFont;
	
	CharWidthTable(FontManager fontManager, String name)
	{
		// When no face is loaded, every code point counts as available.
		fontFace = fontManager.loadCMap(name, 0);
		symbolFont = "Symbol".equals(name);
		// Covers code points 0 to 65535 up front. Higher ones are computed on each call.
		glyphAvailability = new boolean[1 << 16];
		for (int i = 0; i < 1 << 16; i++)
		{
			glyphAvailability[i] = computeGlyphAvailability(i);
		}
	}
	
	/**
	 * Gets if the font supports the given Unicode character.
	 *
	 * @param c The character.
	 * @return True, if the font supports the character, otherwise false.<br>
	 * Returns true if no font face was loaded.
	 */
	final boolean hasGlyph(int c)
	{
		return c < glyphAvailability.length ? glyphAvailability[c] : computeGlyphAvailability(c);
	}
	
	/**
	 * Return a font name for fallback font lookup.
	 *
	 * @param c The character.
	 * @param fontManager The fontManager.
	 * @return A font name for fallback font lookup.
	 */
	final String getFallbackFontName(int c, FontManager fontManager)
	{
		// For the Symbol font, a no-break space is reported missing and always sent to this font.
		if (symbolFont && c == 160)
		{
			return "Times New Roman";
		}
		CMapSource fallback = fontManager.findFallback(fontFace, c, false);
		return fallback != null ? fallback.getFontName() : null;
	}
	
	private static boolean isControlCode(int codePoint)
	{
		return codePoint >= 0 && codePoint <= 0x1F || codePoint >= 0x80 && codePoint <= 0x9F;
	}
	
	private boolean computeGlyphAvailability(int codePoint)
	{
		boolean isAvailable = true;
		if (symbolFont && codePoint == 160)
		{
			return false;
		}
		// En and em spaces are checked as an ordinary space.
		if (codePoint == 0x2002 || codePoint == 0x2003)
		{
			codePoint = 32;
		}
		// Control codes count as available without a lookup.
		if (!isControlCode(codePoint) && this.fontFace != null)
		{
			if (!this.fontFace.getCharMap().containsCodePoint(codePoint, false))
			{
				if (!hasSymbolFallbackGlyph(codePoint))
				{
					isAvailable = false;
				}
			}
		}
		return isAvailable;
	}
	
	private boolean hasSymbolFallbackGlyph(int codePoint)
	{
		if (!this.fontFace.hasSymbolEncoding())
		{
			return false;
		}
		if (codePoint < 32 || codePoint > 255)
		{
			return false;
		}
		// Symbol-encoded fonts place 32..255 at 0xF000 higher, e.g. 0x41 is looked up as 0xF041.
		return this.fontFace.getCharMap().containsCodePoint(codePoint + 0xF000, false);
	}
}
