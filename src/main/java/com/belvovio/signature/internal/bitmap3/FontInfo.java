/*
 * Holds the attributes of a logical font and turns them into usable font objects through
 * FontLoader. resolveFont and toRawFont both go through buildFont. buildFont and toFontDescriptor
 * each copy the fields into an ImageInfo.FontData with createFontInfo. The two font paths differ
 * only in the face name they pass: resolveFont may swap a listed symbol face for the default
 * family name, while toRawFont and toFontDescriptor pass the stored face name unchanged. The
 * panose bytes are stored here but are not copied into the FontData.
 */
package com.belvovio.signature.internal.bitmap3;

public class FontInfo extends com.belvovio.signature.internal.c.a.s.internal.vector.CopyableRecord
{
	private short weight;

	public final short getWeight()
	{
		return weight;
	}

	public final void setWeight(short weight)
	{
		this.weight = weight;
	}

	private short pitch;

	public final short getPitch()
	{
		return pitch;
	}

	public final void setPitch(short pitch)
	{
		this.pitch = pitch;
	}

	private short spacing;

	public final short getSpacing()
	{
		return spacing;
	}

	public final void setSpacing(short spacing)
	{
		this.spacing = spacing;
	}

	private short lineHeight;

	public final short getLineHeight()
	{
		return lineHeight;
	}

	public final void setLineHeight(short lineHeight)
	{
		this.lineHeight = lineHeight;
	}

	private short size;

	public final short getSize()
	{
		return size;
	}

	public final void setSize(short size)
	{
		this.size = size;
	}

	private byte italicFlag;

	public final byte getItalicFlag()
	{
		return italicFlag;
	}

	public final void setItalicFlag(byte italicFlag)
	{
		this.italicFlag = italicFlag;
	}

	private byte boldFlag;

	public final byte getBoldFlag()
	{
		return boldFlag;
	}

	public final void setBoldFlag(byte boldFlag)
	{
		this.boldFlag = boldFlag;
	}

	private byte underlineFlag;

	public final byte getUnderlineFlag()
	{
		return underlineFlag;
	}

	public final void setUnderlineFlag(byte underlineFlag)
	{
		this.underlineFlag = underlineFlag;
	}

	private byte strikeFlag;

	public final byte getStrikeFlag()
	{
		return strikeFlag;
	}

	public final void setStrikeFlag(byte strikeFlag)
	{
		this.strikeFlag = strikeFlag;
	}

	private byte charsetCode;

	public final byte getCharsetCode()
	{
		return charsetCode;
	}

	public final void setCharsetCode(byte charsetCode)
	{
		this.charsetCode = charsetCode;
	}

	private byte familyCode;

	public final byte getFamilyCode()
	{
		return familyCode;
	}

	public final void setFamilyCode(byte familyCode)
	{
		this.familyCode = familyCode;
	}

	private byte pitchFamily;

	public final byte getPitchFamily()
	{
		return pitchFamily;
	}

	public final void setPitchFamily(byte pitchFamily)
	{
		this.pitchFamily = pitchFamily;
	}

	private byte outPrecision;

	public final byte getOutPrecision()
	{
		return outPrecision;
	}

	public final void setOutPrecision(byte outPrecision)
	{
		this.outPrecision = outPrecision;
	}

	private String faceName;

	public final String getFaceName()
	{
		return faceName;
	}

	public final void setFaceName(String faceName)
	{
		this.faceName = faceName;
	}

	private byte[] panose;

	public final byte[] getPanose()
	{
		return panose;
	}

	public final void setPanose(byte[] panose)
	{
		this.panose = panose;
	}

	/** 
	 Font names that are replaced with the default font family.
	*/
	private static final String[] symbolFonts = new String[] {"Wingdings", "Webdings", "Wingdings 2", "Wingdings 3",
		"Symbol", "Marlett", "MT Extra"};

	/**
	 * Checks the name against each entry of symbolFonts with the helper's ASCII case-insensitive
	 * comparison and stops at the first match. On a match it returns the default family's name. If
	 * nothing matches, the original name is returned as is, so a face such as "wingdings" becomes
	 * the default family name while "Arial" is unchanged.
	 */
	private static String mapSymbolFont(String name)
	{
		for (String font : symbolFonts)
		{
			if (com.belvovio.signature.internal.compat.lib.core.ms.System.StringHelper.stringEqualsAsciiIgnoreCase(font, name, (short) 3))
			{
				return com.belvovio.signature.internal.drawing8.FontFamily.getDefault().getName();
			}
		}
		return name;
	}

	/**
	 * The symbol-font substitution is skipped only when the strike flag equals 2. For every other
	 * flag value, a listed face is replaced before the font is built.
	 */
	public final com.belvovio.signature.internal.drawing8.TextFont resolveFont(boolean map)
	{
		String face = getFaceName();

		if (getStrikeFlag() != 2)
		{
			face = mapSymbolFont(face);
		}

		return buildFont(face);
	}

	public final com.belvovio.signature.internal.drawing8.TextFont toRawFont()
	{
		return buildFont(getFaceName());
	}

	public final com.belvovio.signature.internal.font2.TrueTypeFont toFontDescriptor()
	{
		// Unlike the two TextFont paths, this returns the TrueTypeFont that FontLoader.resolveFont
		// finds for the copied data.
		return com.belvovio.signature.internal.c.a.s.internal.fontresolve.FontLoader.resolveFont(createFontInfo(getFaceName(), this));
	}

	private com.belvovio.signature.internal.drawing8.TextFont buildFont(String name)
	{
		return com.belvovio.signature.internal.c.a.s.internal.fontresolve.FontLoader.createFontFromKey(createFontInfo(name, this));
	}

	/**
	 * The face name is a separate parameter so that callers can pass either the stored name or a
	 * substituted one. Every other value comes from rawFont. Weight and pitch go into the FontData
	 * fields named width and height.
	 */
	private static com.belvovio.signature.internal.c.a.s.internal.imageinfo.ImageInfo.FontData createFontInfo(String name, FontInfo rawFont)
	{
		com.belvovio.signature.internal.c.a.s.internal.imageinfo.ImageInfo.FontData info = new com.belvovio.signature.internal.c.a.s.internal.imageinfo.ImageInfo.FontData();
		info.width = rawFont.getWeight();
		info.height = rawFont.getPitch();
		info.spacing = rawFont.getSpacing();
		info.lineHeight = rawFont.getLineHeight();
		info.size = rawFont.getSize();
		info.italicFlag = rawFont.getItalicFlag();
		info.boldFlag = rawFont.getBoldFlag();
		info.underlineFlag = rawFont.getUnderlineFlag();
		info.strikeFlag = rawFont.getStrikeFlag();
		info.charsetCode = rawFont.getCharsetCode();
		info.familyCode = rawFont.getFamilyCode();
		info.pitchFamily = rawFont.getPitchFamily();
		info.outPrecision = rawFont.getOutPrecision();
		info.faceName = name;
		return info;
	}
}
