/*
 * Holds the fields of a font's OS/2 table, read in a fixed order from a StreamReader2 positioned
 * at the table's start. The constructor reads the version-0 fields. It reads the code page ranges
 * only for version 1 or later, and the x-height through max-context group only for version 2 or
 * later. Fields not read keep their defaults of 0 or null. getStyleFlags turns selection bits into
 * a compact style mask.
 */
package com.belvovio.signature.internal.c.a.b.internal.font;

import com.belvovio.signature.internal.c.a.b.internal.fontio.StreamReader2;

public class Os2Table {
    public int version;
    public short xAvgCharWidth;
    public int weightClass;
    public int widthClass;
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
    public short familyClass;
    public byte[] panose;
    public long unicodeRange1;
    public long unicodeRange2;
    public long unicodeRange3;
    public long unicodeRange4;
    public byte[] vendorId;
    public int selectionFlags;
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
     * Remaps selection bits 0, 1, 4 and 5 onto bits 1, 2, 3 and 0 of the result. In the OS/2
     * fsSelection field those bits mark italic, underscore, strikeout and bold. Other bits are
     * dropped. Example: selectionFlags 0x21 gives 2 | 1 = 3.
     */
    @SuppressWarnings("NumericOverflow")
    public final int getStyleFlags() {

        int result = 0;
        result |= ((((selectionFlags & 0xFFFF) & (1 << 0)) != 0) ? (1 << 1) : 0);
        result |= ((((selectionFlags & 0xFFFF) & (1 << 1)) != 0) ? (1 << 2) : 0);
        result |= ((((selectionFlags & 0xFFFF) & (1 << 4)) != 0) ? (1 << 3) : 0);
        result |= ((((selectionFlags & 0xFFFF) & (1 << 5)) != 0) ? (1 << 0) : 0);

        return result;
    }

    /**
     * Each read advances the reader, so the order of statements is the table layout; moving or
     * dropping one read shifts every field after it.
     */
    public Os2Table(StreamReader2 reader) {
        this.version = reader.readUnsignedInt();
        this.xAvgCharWidth = reader.readShort();
        this.weightClass = reader.readUnsignedInt();
        this.widthClass = reader.readUnsignedInt();
        this.fsType = reader.readUnsignedInt();
        this.ySubscriptXSize = reader.readShort();
        this.ySubscriptYSize = reader.readShort();
        this.ySubscriptXOffset = reader.readShort();
        this.ySubscriptYOffset = reader.readShort();
        this.ySuperscriptXSize = reader.readShort();
        this.ySuperscriptYSize = reader.readShort();
        this.ySuperscriptXOffset = reader.readShort();
        this.ySuperscriptYOffset = reader.readShort();
        this.yStrikeoutSize = reader.readShort();
        this.yStrikeoutPosition = reader.readShort();
        this.familyClass = reader.readShort();
        this.panose = reader.readBytes(10);
        this.unicodeRange1 = reader.readLong();
        this.unicodeRange2 = reader.readLong();
        this.unicodeRange3 = reader.readLong();
        this.unicodeRange4 = reader.readLong();
        this.vendorId = reader.readBytes(4);
        this.selectionFlags = reader.readUnsignedInt();
        this.firstCharIndex = reader.readUnsignedInt();
        this.lastCharIndex = reader.readUnsignedInt();
        this.typoAscender = reader.readShort();
        this.typoDescender = reader.readShort();
        this.typoLineGap = reader.readShort();
        this.winAscent = reader.readUnsignedInt();
        this.winDescent = reader.readUnsignedInt();

        // Only the low 16 bits of the version are compared.
        if ((this.version & 0xFFFF) >= 1) {
            this.codePageRange1 = reader.readLong();
            this.codePageRange2 = reader.readLong();
        } else {
            // Explicit zeros for version 0, where the reads stop after winDescent.
            this.codePageRange1 = 0;
            this.codePageRange2 = 0;
        }

        // Below version 2 these five fields are not read and stay 0.
        if ((this.version & 0xFFFF) >= 2) {
            this.xHeight = reader.readShort();
            this.capHeight = reader.readShort();
            this.defaultChar = reader.readUnsignedInt();
            this.breakChar = reader.readUnsignedInt();
            this.maxContext = reader.readUnsignedInt();
        }
    }
}
