/*
 * Reads a fixed sequence of font metric fields from a BinaryReader into public fields, strictly in
 * declaration order, so reordering any read shifts every field after it. The low 16 bits of
 * version decide which trailing fields are read, and getStyleFlags turns selection bits into a
 * style bitmask.
 */
package com.belvovio.signature.internal.c.a.i.internal.font4;

import com.belvovio.signature.internal.core.engine.platform.internal.fonts6.BinaryReader;

/*
 * Represents the OS/2 table in OpenType and TrueType font files.
 */
public class Os2Table
{
	public int version;
	public short xAvgCharWidth;
	public int usWeightClass;
	public int usWidthClass;
	public int fsType;
	public short ySubscriptXSize;
	public short ySubscriptYSize;
	public short ySubscriptXOffset;
	public short ySubscriptYOffset;
	public short ySuperscriptXSize;
	public short ySuperscriptYSize;
	public short ySuperscriptXOffset;
	public short ySuperscriptYOffset;
	public short yStrikeoutSize;
	public short yStrikeoutPosition;
	public short sFamilyClass;
	public byte[] panose;
	public long ulUnicodeRange1;
	public long ulUnicodeRange2;
	public long ulUnicodeRange3;
	public long ulUnicodeRange4;
	public byte[] achVendorId;
	public int fsSelection;
	public int usFirstCharIndex;
	public int usLastCharIndex;
	public short sTypoAscender;
	public short sTypoDescender;
	public short sTypoLineGap;
	public int usWinAscent;
	public int usWinDescent;
	public long ulCodePageRange1;
	public long ulCodePageRange2;
	public short sxHeight;
	public short sCapHeight;
	public int usDefaultChar;
	public int usBreakChar;
	public int usMaxContext;

	// maps the fsSelection bits to style flags
	public final int getStyleFlags()
	{
		// For example, fsSelection 0x0021 sets 2 and 1 and yields 3. Bits other than the four
		// tested are ignored, as are all bits above the low 16.
		int styles = 0;
		if ((fsSelection & 0xFFFF & 0x0001) != 0)
		{
			styles |= 2;
		}
		if ((fsSelection & 0xFFFF & 0x0002) != 0)
		{
			styles |= 4;
		}
		if ((fsSelection & 0xFFFF & 0x0010) != 0)
		{
			styles |= 8;
		}
		if ((fsSelection & 0xFFFF & 0x0020) != 0)
		{
			styles |= 1;
		}
		return styles;
	}

	public Os2Table(BinaryReader reader)
	{
		// Only the low 16 bits of version are compared below, so higher bits do not change which
		// fields are read.
		version = reader.readUInt32();
		xAvgCharWidth = reader.readInt16();
		usWeightClass = reader.readUInt32();
		usWidthClass = reader.readUInt32();
		fsType = reader.readUInt32();
		ySubscriptXSize = reader.readInt16();
		ySubscriptYSize = reader.readInt16();
		ySubscriptXOffset = reader.readInt16();
		ySubscriptYOffset = reader.readInt16();
		ySuperscriptXSize = reader.readInt16();
		ySuperscriptYSize = reader.readInt16();
		ySuperscriptXOffset = reader.readInt16();
		ySuperscriptYOffset = reader.readInt16();
		yStrikeoutSize = reader.readInt16();
		yStrikeoutPosition = reader.readInt16();
		sFamilyClass = reader.readInt16();
		panose = reader.readBytes(10);
		ulUnicodeRange1 = reader.readInt64();
		ulUnicodeRange2 = reader.readInt64();
		ulUnicodeRange3 = reader.readInt64();
		ulUnicodeRange4 = reader.readInt64();
		achVendorId = reader.readBytes(4);
		fsSelection = reader.readUInt32();
		usFirstCharIndex = reader.readUInt32();
		usLastCharIndex = reader.readUInt32();
		sTypoAscender = reader.readInt16();
		sTypoDescender = reader.readInt16();
		sTypoLineGap = reader.readInt16();
		usWinAscent = reader.readUInt32();
		usWinDescent = reader.readUInt32();

		// A version 0 record ends after usWinDescent, so nothing more is read and both code page
		// ranges are 0.
		if ((version & 0xffff) >= 1)
		{
			ulCodePageRange1 = reader.readInt64();
			ulCodePageRange2 = reader.readInt64();
		}
		else
		{
			ulCodePageRange1 = 0;
			ulCodePageRange2 = 0;
		}

		// Below version 2 these five fields are not read and keep their default of 0. For example,
		// version 1 reads the code page ranges but leaves sxHeight and sCapHeight at 0.
		if ((version & 0xffff) >= 2)
		{
			sxHeight = reader.readInt16();
			sCapHeight = reader.readInt16();
			usDefaultChar = reader.readUInt32();
			usBreakChar = reader.readUInt32();
			usMaxContext = reader.readUInt32();
		}
	}
}
