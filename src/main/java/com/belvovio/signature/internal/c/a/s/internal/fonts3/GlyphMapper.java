/*
 * Converts between characters and glyph ids of a TrueTypeFont, reading the cmap through the font
 * file's cmap provider. Glyph-to-character lookups use a lazily built reverse cmap table. They
 * fall back to post-table glyph names when the cmap is missing or is platform 3, encoding 0.
 * Character-to-glyph lookups go straight through the cmap, and setChar writes a new mapping into
 * the provider.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.util2.TypeHelper;

public class GlyphMapper implements GlyphMap
{
	private TrueTypeFont font;

	/**
	 * Indexed by glyph id; null until the first toChar that takes the cmap path, and 0 marks a
	 * glyph with no character.
	 */
	private char[] glyphToChar = null;

	public GlyphMapper(TrueTypeFont font)
	{
		this.font = font;
	}

	@Override
	public final char toChar(Token token)
	{
		char chr = '\0';
		GlyphId glyphId = TypeHelper.castAs(token, GlyphId.class);
		if (glyphId != null)
		{
			CmapSubtable cmapSubtable = font.getFontFile().getCmapProvider().getCmap();
			if (cmapSubtable != null && ((cmapSubtable.getPlatformId() & 0xFFFF) != 3 || (cmapSubtable.getEncodingId() & 0xFFFF) != 0))
			{
				// reverse map is built once, keeping the first character found for each glyph
				if (glyphToChar == null)
				{
					glyphToChar = new char[font.getFontFile().getGlyphTable().getNumGlyphs()];
					char c = '\0';
					do
					{
						int code = cmapSubtable.getCode(c);
						if (code > 0 && code < glyphToChar.length && glyphToChar[code] == 0)
						{
							glyphToChar[code] = c;
						}
						// Stopping at 65535 before incrementing keeps the char from wrapping to 0,
						// which would loop forever.
						if (c >= 65535)
						{
							break;
						}
						++c;
					} while (true);
				}
				if (glyphId.getGlyphId() >= 0 && glyphId.getGlyphId() < (font.getFontFile().getGlyphTable().getNumGlyphs() & 0xFFFF))
				{
					chr = glyphToChar[glyphId.getGlyphId()];
				}
			}
			else if (font.getFontFile().getPostTable() != null)
			{
				String glyphName = font.getFontFile().getPostTable().getGlyphName(glyphId.getGlyphId());
				if (!".notdef".equals(glyphName))
				{
					chr = GlyphNameMap.instance.getChar(glyphName);
				}
			}
		}
		return chr;
	}

	@Override
	public final void setChar(int i, char ch)
	{
		font.getFontFile().getCmapProvider().setMapping(ch, i);
	}

	@Override
	public final Token getGlyph(int ch)
	{
		return getOriginalGlyph(ch);
	}

	@Override
	public final Token getOriginalGlyph(int ch)
	{
		GlyphId result = null;
		CmapSubtable cmapSubtable = font.getFontFile().getCmapProvider().getCmap();
		if (cmapSubtable != null)
		{
			int code = cmapSubtable.getCode(ch);
			if (code < font.getNumGlyphs())
			{
				// A miss for a character below 256 is retried at 61440 plus the character, so 65
				// also tries 61505.
				if (code == 0 && ch < 256)
				{
					code = cmapSubtable.getCode((char) (61440 + ch));
				}
			}
			else
			{
				code = 0;
			}
			result = new GlyphId(code);
		}
		return result;
	}
}
