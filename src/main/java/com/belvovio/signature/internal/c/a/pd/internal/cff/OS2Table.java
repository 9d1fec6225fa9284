/*
 * Parses a table of metrics, ranges and selection bits field by field from a BinaryStreamReader,
 * reading more fields as the version rises and leaving later fields at zero when the version stops
 * early. getFsSelectionFlags turns selected fsSelection bits into the same 1, 2, 4 and 8 values
 * that FontFamily.findFont clears one at a time during its fallback search.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cff;

import com.belvovio.signature.internal.c.a.pd.internal.pool.BinaryStreamReader;

public class OS2Table {
    public int version;
    public short xAvgCharWidth;
    public int weightClass;
    public int unicodeRange1;
    public int unicodeRange2;
    public short fsType;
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
    public byte[] panose;
    public long unicodeRange3;
    public long unicodeRange4;
    public long codePageRange1;
    public long codePageRange2;
    public byte[] vendorId;
    public int fsSelection;
    public int firstCharIndex;
    public int lastCharIndex;
    public short typoAscender;
    public short typoDescender;
    public short typoLineGap;
    public int winAscent;
    public int winDescent;
    public long codePageRange3;
    public long codePageRange4;
    public short sxHeight;
    public short sCapHeight;
    public int defaultChar;
    public int breakChar;
    public int maxContext;

    public OS2Table(BinaryStreamReader reader) {
        this.version = reader.readUInt32();
        this.xAvgCharWidth = reader.readInt16();
        this.weightClass = reader.readUInt32();
        this.unicodeRange1 = reader.readUInt32();
        this.unicodeRange2 = reader.readUInt32();
        this.fsType = reader.readInt16();
        this.ySubscriptXSize = reader.readInt16();

        this.ySubscriptYSize = reader.readInt16();

        this.ySubscriptXOffset = reader.readInt16();

        this.ySubscriptYOffset = reader.readInt16();

        this.ySuperscriptXSize = reader.readInt16();

        this.ySuperscriptYSize = reader.readInt16();

        this.ySuperscriptXOffset = reader.readInt16();

        this.ySuperscriptYOffset = reader.readInt16();

        this.yStrikeoutSize = reader.readInt16();

        this.yStrikeoutPosition = reader.readInt16();

        this.panose = reader.readBytes(10);

        this.unicodeRange3 = reader.readInt64();

        // Version gates use the low 16 bits; any nonzero version reads three more range values
        // here, before vendorId, so in a version-0 table vendorId follows unicodeRange3 directly.
        if ((version & 0xFFFF) > 0) {
            this.unicodeRange4 = reader.readInt64();
            this.codePageRange1 = reader.readInt64();
            this.codePageRange2 = reader.readInt64();
        }

        this.vendorId = reader.readBytes(4);

        this.fsSelection = reader.readUInt32();

        this.firstCharIndex = reader.readUInt32();

        this.lastCharIndex = reader.readUInt32();

        this.typoAscender = reader.readInt16();

        this.typoDescender = reader.readInt16();

        this.typoLineGap = reader.readInt16();

        this.winAscent = reader.readUInt32();

        this.winDescent = reader.readUInt32();

        // Version 0 stops after winDescent, leaving every field below at zero.
        if ((version & 0xFFFF) <= 0) {
            return;
        }

        this.codePageRange3 = reader.readInt64();

        this.codePageRange4 = reader.readInt64();

        // Version 1 stops after the two extra code page ranges; version 2 and above also read the
        // five fields that follow.
        if ((version & 0xFFFF) <= 1) {
            return;
        }

        this.sxHeight = reader.readInt16();

        this.sCapHeight = reader.readInt16();

        this.defaultChar = reader.readUInt32();

        this.breakChar = reader.readUInt32();

        this.maxContext = reader.readUInt32();
    }

    /**
     * Maps bit 0 to 2, bit 1 to 4, bit 4 to 8 and bit 5 to 1, ignoring all other bits; fsSelection
     * 0x0021 gives 3 and 0x0011 gives 10.
     */
    public int getFsSelectionFlags() {
        int ret = 0;
        ret |= (((fsSelection & 0xFFFF & 1) != 0) ? 2 : 0);
        ret |= (((fsSelection & 0xFFFF & 2) != 0) ? 4 : 0);
        // Multiplication binds tighter than the bitwise and, so the mask here is 16, bit 4.
        ret |= (((fsSelection & 0xFFFF & 4 * 4) != 0) ? 8 : 0);
        ret |= (((fsSelection & 0xFFFF & 32) != 0) ? 1 : 0);
        return ret;
    }
}
