/*
 * Represents a font that carries only metrics. Every glyph-retrieval member, including
 * getFontData, throws MetricFontException, and setFontData discards its argument. Names and the
 * italic angle come from the descriptor cast to Type1FontDescriptor. The glyph count comes from
 * the charset's reverse map, and the style flags come from a scan of the full name.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class MetricFont extends OpenTypeFont2
{
	MetricFont(FontDefinition font)
	{
		super(font);
	}

	@Override
	Type1FontData getFontData()
	{
		throw new MetricFontException("Metric font doesn't support glyphs retrieval");
	}
	
	@Override
	void setFontData(Type1FontData value)
	{
	}
	
	@Override
	public CharacterMapping getCharset()
	{
		return super.getCharset();
	}
	
	@Override
	public String getFamilyName()
	{
		return ((Type1FontDescriptor)getDescriptor()).getFamilyName();
	}
	
	@Override
	public String getPostScriptName()
	{
		return ((Type1FontDescriptor)getDescriptor()).getPostScriptName();
	}
	
	@Override
	public String getFullName()
	{
		return ((Type1FontDescriptor)getDescriptor()).getFullName();
	}
	
	@Override
	public int getFlags()
	{
		return getStyleFlags();
	}
	
	@Override
	public int getGlyphCount()
	{
		// A null charset yields zero glyphs; otherwise each entry of the reverse map counts as one
		// glyph.
		if (getCharset() != null)
		{
			return ((CharacterMap)getCharset()).getReverseMap().size();
		}
		return 0;
	}
	
	@Override
	public GraphicsElement getGlyphByName(String name)
	{
		throw new MetricFontException("Metric font doesn't support glyphs retrieval");
	}
	
	@Override
	public GraphicsElement getGlyph(GlyphId id)
	{
		throw new MetricFontException("Metric font doesn't support glyphs retrieval");
	}
	
	@Override
	public GlyphId[] getCharCodes()
	{
		throw new MetricFontException("Metric font doesn't support glyphs retrieval");
	}
	
	/**
	 * Sets 0x2 when the lowercased full name contains "bold", and 0x4 when the italic angle is
	 * nonzero or the name contains "italic" or "oblique"; for example, "Sans Bold Italic" gives
	 * 0x6. A null name skips both tests, even with a nonzero angle. A result of zero becomes 0x1.
	 */
	private int getStyleFlags()
	{
		int result = 0;
		String familyName = ((Type1FontDescriptor)getDescriptor()).getFullName();
		double italicAngle = ((Type1FontDescriptor)getDescriptor()).getItalicAngle();
		
		if (familyName != null)
		{
			familyName = StringHelper.toLowerCase(familyName);
			if (StringHelper.indexOf(familyName, "bold") != -1)
			{
				result |= 0x2;
			}
			if (italicAngle != 0 ||
					(StringHelper.indexOf(familyName, "italic") != -1) ||
					(StringHelper.indexOf(familyName, "oblique") != -1))
			{
				result |= 0x4;
			}
		}
		if (result == 0x0)
		{
			result = 0x1;
		}
		return result;
	}
}
