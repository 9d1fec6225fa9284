/*
 * Reads an OS/2-style metrics table whose length depends on its version. The base fields are
 * always read. Three more Unicode range words and the code page ranges are read for version 1 and
 * up, and xHeight through maxContext only for version 2 and up. Fields that the version does not
 * cover keep Java defaults, zero or null. getStyleFlags turns fsSelection bits into the 1, 2, 4
 * and 8 values that FontFamily.findFont clears one at a time when falling back.
 */
package com.belvovio.signature.internal.c.a.pd.internal.font4;

import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BinaryReader;

public class FontOs2Table {
    public int version;

    public short xAvgCharWidth;

    public int weightClass;
    public int widthClass;
    public int fsType;

    public short subscriptXSize;
    public short subscriptYSize;
    public short subscriptXOffset;
    public short subscriptYOffset;

    public short superscriptXSize;
    public short superscriptYSize;
    public short superscriptXOffset;
    public short superscriptYOffset;

    public short strikeoutSize;
    public short strikeoutPosition;
    public short familyClass;

    public byte[] panose;

    public long unicodeRange1;
    public long unicodeRange2;
    public long unicodeRange3;
    public long unicodeRange4;

    public byte[] vendorId;
    public int fsSelection;

    public int firstCharIndex;
    public int lastCharIndex;

    public short typoAscender;
    public short typoDescender;
    public short typoLineGap;

    public int winAscent;
    public int winDescent;

    public long codePageRange1;
    public long codePageRange2;

    public short xHeight;
    public short capHeight;
    public int defaultChar;
    public int breakChar;
    public int maxContext;

	/**
	 * Remaps fsSelection bits: bit 0 becomes 2, bit 1 becomes 4, bit 4 becomes 8, and bit 5
	 * becomes 1; all other bits are dropped. For fsSelection 0x21 (bits 0 and 5) the result is 2 |
	 * 1 = 3.
	 */
	public int getStyleFlags() {
		int flag = 0;
		// Masking to 16 bits ignores anything above bit 15 that readInt32 may have left in the
		// field.
		final int fsSelectionUnsignedValue = fsSelection & 0xFFFF;
		
		flag |= (fsSelectionUnsignedValue & 1) != 0 ? 2 : 0;
		flag |= (fsSelectionUnsignedValue & 2) != 0 ? 4 : 0;
		flag |= (fsSelectionUnsignedValue & 16) != 0 ? 8 : 0;
		flag |= (fsSelectionUnsignedValue & 32) != 0 ? 1 : 0;

		return flag;
	}

	/**
	 * Each read advances the reader, so the field order here must match the table layout exactly.
	 * Only the low 16 bits of version decide which optional groups are read.
	 */
	public FontOs2Table(BinaryReader reader) {
        version = reader.readInt32();

        xAvgCharWidth = reader.readShort();

        weightClass = reader.readInt32();
        widthClass = reader.readInt32();
        fsType = reader.readInt32();

        subscriptXSize = reader.readShort();
        subscriptYSize = reader.readShort();
        subscriptXOffset = reader.readShort();
        subscriptYOffset = reader.readShort();

        superscriptXSize = reader.readShort();
        superscriptYSize = reader.readShort();
        superscriptXOffset = reader.readShort();
        superscriptYOffset = reader.readShort();

        strikeoutSize = reader.readShort();
        strikeoutPosition = reader.readShort();
        familyClass = reader.readShort();

        panose = reader.readBytes(10);
        unicodeRange1 = reader.readLong();

        // Version 0 stores only unicodeRange1; the other three range words stay 0.
        if ((version & 0xFFFF) > 0) {
            unicodeRange2 = reader.readLong();
            unicodeRange3 = reader.readLong();
            unicodeRange4 = reader.readLong();
        }

        vendorId = reader.readBytes(4);
        fsSelection = reader.readInt32();

        firstCharIndex = reader.readInt32();
        lastCharIndex = reader.readInt32();

        typoAscender = reader.readShort();
        typoDescender = reader.readShort();
        typoLineGap = reader.readShort();

        winAscent = reader.readInt32();
        winDescent = reader.readInt32();

        // Version 0 stops here, before the code page ranges; version 1 stops after them at the
        // next check.
        if ((version & 0xFFFF) <= 0) {
            return;
        }

        codePageRange1 = reader.readLong();
        codePageRange2 = reader.readLong();

        if ((version & 0xFFFF) <= 1) {
            return;
        }

        xHeight = reader.readShort();
        capHeight = reader.readShort();
        defaultChar = reader.readInt32();
        breakChar = reader.readInt32();
        maxContext = reader.readInt32();
    }
}
