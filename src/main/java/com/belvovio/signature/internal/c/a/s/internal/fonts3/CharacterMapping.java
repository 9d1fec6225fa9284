/*
 * Maps character codes to glyph names for a Type1 font using two tables: a StandardEncodingMap
 * from codes to names, and an encoding that may give several names per code. getGlyph tries the
 * encoding's names for a code and accepts the first one that a reverse name-to-index map knows at
 * a non-zero index. The reverse map is built once from codes 0 to 255 of the name map. The
 * encoding and the reverse map are each created lazily under their own lock, and codes cannot be
 * assigned.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.util2.TypeHelper;

public class CharacterMapping implements GlyphMap
{
	private NameIndexMap reverseMap;
	private Type1Font fontProgram;
	private StandardEncodingMap glyphNames;
	private GlyphNameLookup encoding;
	private java.lang.Object encodingLock = new java.lang.Object();
	private java.lang.Object reverseMapLock = new java.lang.Object();
	
	public CharacterMapping(Type1Font fontProgram)
	{
		this.glyphNames = new StandardEncodingMap();
		this.fontProgram = fontProgram;
	}

	public final StandardEncodingMap getGlyphNames()
	{
		return this.glyphNames;
	}

	public final GlyphNameLookup getEncoding()
	{
		// The first read while the encoding is unset installs the default glyph name lookup; a
		// value passed to setEncoding beforehand is kept instead.
		if (this.encoding == null)
		{
			synchronized (encodingLock)
			{
				if (this.encoding == null)
				{
					this.encoding = DefaultGlyphNames.INSTANCE;
				}
			}
		}
		return this.encoding;
	}

	public final void setEncoding(GlyphNameLookup value)
	{
		this.encoding = value;
	}

	@Override
	public final Token getOriginalGlyph(int index)
	{
		// Only the low 16 bits of the index are used, so 0x10041 reads the same entry as 0x41.
		String name = getGlyphNames().getName((char)(index & 0xFFFF));
		return new com.belvovio.signature.internal.c.a.s.internal.fonts3.GlyphName(name);
	}

	@Override
	public final void setChar(int index, char character)
	{
		throw new NotSupportedException();
	}

	@Override
	public final char toChar(Token glyph)
	{
		// Glyphs that are not GlyphName tokens map to code 0.
		GlyphName glyphName = TypeHelper.tryCast(glyph, GlyphName.class);
		if (glyphName != null)
		{
			return getEncoding().getCodeForName(glyphName.getName());
		}
		return (char)0;
	}

	@Override
	public final Token getGlyph(int index)
	{
		int length = getEncoding().getLength((char)(index & 0xFFFF));
		for (int i = 0; i < length; i++)
		{
			String name = getEncoding().getName((char)(index & 0xFFFF), i);
			// A name stored at index 0 is rejected just like an unknown one. If no candidate
			// passes, or the code has no names at all, the result is NOTDEF.
			if (getReverseMap().containsName(name) && getReverseMap().getIndex(name) != 0)
			{
				return new com.belvovio.signature.internal.c.a.s.internal.fonts3.GlyphName(name);
			}
		}
		return GlyphName.NOTDEF;
	}

	public final NameIndexMap getReverseMap()
	{
		if (this.reverseMap == null)
		{
			synchronized (this.reverseMapLock)
			{
				if (this.reverseMap == null)
				{
					this.reverseMap = new NameIndexMap();
					for (int i = 0; i < 256; i++)
					{
						// When a name appears at several codes, the lowest code wins; null names
						// are skipped.
						if (this.getGlyphNames().getName(i) != null && !this.reverseMap.containsName(this.getGlyphNames().getName(i)))
						{
							this.reverseMap.addIndex(this.getGlyphNames().getName(i), i);
						}
					}
				}
			}
		}
		return this.reverseMap;
	}
}
