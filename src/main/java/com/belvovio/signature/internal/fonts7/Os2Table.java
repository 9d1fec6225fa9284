/*
 * Reads the OS/2 metrics table in field order, with the fields present depending on its version.
 * It converts the selection bits to the same style flag form as HeadTable.getStyleFlags. The
 * panose and vendor id fields are kept as raw byte arrays of 10 and 4 bytes.
 */
package com.belvovio.signature.internal.fonts7;

import com.belvovio.signature.internal.c.a.s.internal.textutil.ReverseByteReader;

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
	public byte[] achVendId;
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

	/**
	 * Maps fsSelection bits to the shared flags: bit 0 (italic) to 2, bit 1 (underscore) to 4, bit
	 * 4 (strikeout) to 8 and bit 5 (bold) to 1. For fsSelection 0x0021 the result is 1 | 2 = 3;
	 * other bits are ignored.
	 */
	public final int getStyleFlags()
	{
		int retval = 0;

		if ((short)((((this.fsSelection) & 0xFFFF) & 0x0001)) != 0)
		{
			retval |= 0x0002;
		}
		if ((short)((((this.fsSelection) & 0xFFFF) & 0x0002)) != 0)
		{
			retval |= 0x0004;
		}
		if ((short)((((this.fsSelection) & 0xFFFF) & 0x0010)) != 0)
		{
			retval |= 0x0008;
		}
		if ((short)((((this.fsSelection) & 0xFFFF) & 0x0020)) != 0)
		{
			retval |= 0x0001;
		}

		return retval;
	}


	public Os2Table( ReverseByteReader reader)
	{
		this.version = reader.readReversedUnsignedShort();
		this.xAvgCharWidth = reader.readReversedShort();
		this.usWeightClass = reader.readReversedUnsignedShort();
		this.usWidthClass = reader.readReversedUnsignedShort();
		this.fsType = reader.readReversedUnsignedShort();
		this.ySubscriptXSize = reader.readReversedShort();
		this.ySubscriptYSize = reader.readReversedShort();
		this.ySubscriptXOffset = reader.readReversedShort();
		this.ySubscriptYOffset = reader.readReversedShort();
		this.ySuperscriptXSize = reader.readReversedShort();
		this.ySuperscriptYSize = reader.readReversedShort();
		this.ySuperscriptXOffset = reader.readReversedShort();
		this.ySuperscriptYOffset = reader.readReversedShort();
		this.yStrikeoutSize = reader.readReversedShort();
		this.yStrikeoutPosition = reader.readReversedShort();
		this.sFamilyClass = reader.readReversedShort();
		// Panose is read as 10 raw bytes, which moves the reader past it to the Unicode range
		// fields.
		this.panose = reader.readBytes( 10);

		this.ulUnicodeRange1 = reader.readReversedLong();
		this.ulUnicodeRange2 = reader.readReversedLong();
		this.ulUnicodeRange3 = reader.readReversedLong();
		this.ulUnicodeRange4 = reader.readReversedLong();
		this.achVendId = reader.readBytes( 4);

		this.fsSelection = reader.readReversedUnsignedShort();
		this.usFirstCharIndex = reader.readReversedUnsignedShort();
		this.usLastCharIndex = reader.readReversedUnsignedShort();
		this.sTypoAscender = reader.readReversedShort();
		this.sTypoDescender = reader.readReversedShort();
		this.sTypoLineGap = reader.readReversedShort();
		this.usWinAscent = reader.readReversedUnsignedShort();
		this.usWinDescent = reader.readReversedUnsignedShort();

		// Version 0 tables end after usWinDescent, so the code page ranges are read only from
		// version 1 and are set to 0 otherwise.
		if ((this.version & 0xFFFF) >= 0x0001)
		{
			this.ulCodePageRange1 = reader.readReversedLong();
			this.ulCodePageRange2 = reader.readReversedLong();
		}
		else
		{
			this.ulCodePageRange1 = this.ulCodePageRange2 = 0;
		}
		// The x-height, cap height, default and break chars and max context exist from version 2;
		// for older tables they keep the Java default of 0.
		if ((this.version & 0xFFFF) >= 0x0002)
		{
			this.sxHeight = reader.readReversedShort();
			this.sCapHeight = reader.readReversedShort();
			this.usDefaultChar = reader.readReversedUnsignedShort();
			this.usBreakChar = reader.readReversedUnsignedShort();
			this.usMaxContext = reader.readReversedUnsignedShort();
		}
	}
}
