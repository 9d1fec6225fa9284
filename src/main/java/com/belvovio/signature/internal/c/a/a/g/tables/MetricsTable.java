/*
 * Holds a font metrics table as typed fields that read fills from the source in a fixed order and
 * write emits in the same order, so a written table reads back to the same values. The version
 * read first decides which later field groups are present: a base group for every version, two
 * code page words from version 1, and five more 16-bit fields from version 2. A font-built table
 * starts from built-in defaults at version 3 and is serialized from its fields. A source-backed
 * table is written by copying its original bytes, so setLineGap and copyFrom only change the
 * output of font-built tables.
 */
package com.belvovio.signature.internal.c.a.a.g.tables;

import com.belvovio.signature.internal.imaging.codec.shared.graphics.binary.BinaryReader;
import com.belvovio.signature.internal.imaging.codec.shared.graphics.binary.BinaryWriter;
import com.belvovio.signature.internal.c.a.a.g.fontsubset.TrueTypeFont;
import com.belvovio.signature.internal.c.a.a.g.render.RenderContext2;
import com.belvovio.signature.internal.io2.MemoryStream2;

public class MetricsTable extends FontTable
{
    /**
     * Stored as the unsigned 16-bit value read or written; the other int fields here likewise hold
     * unsigned 16-bit values and the short fields signed ones.
     */
    private int version;
    private short xAvgCharWidth;
    private int fsSelection;
    private int usFirstCharIndex;
    private int usLastCharIndex;
    private short widthClass;
    private short weightClass;
    private short typoAscender;
    private int winAscent;
    private int winDescent;
    /**
     * Two unsigned 32-bit words, present in the byte layout only from version 1.
     */
    private long[] codePageRanges;
    private short sxHeight;
    private short sCapHeight;
    private int usDefaultChar;
    private int usBreakChar;
    private int usMaxContext;
    private int fsType;
    private int typoLineGap;
    private int lineGap;
    private short ySubscriptXSize;
    private short ySubscriptYSize;
    private short ySubscriptXOffset;
    private short ySubscriptYOffset;
    private short ySuperscriptXSize;
    private short ySuperscriptYSize;
    private short ySuperscriptXOffset;
    private short ySuperscriptYOffset;
    private short yStrikeoutSize;
    private short yStrikeoutPosition;
    private short sFamilyClass;
    /**
     * Fixed 10-byte array; read fills it in place, and write emits all 10 bytes.
     */
    private byte[] panose;
    /**
     * Four unsigned 32-bit words, always present in the layout.
     */
    private long[] unicodeRanges;
    /**
     * Fixed 4-byte array emitted as-is by write.
     */
    private byte[] vendorId;
    
    public final int getVersion() {
        return this.version;
    }
    
    /**
     * Only the font-built write path serializes this value.
     */
    public final void setLineGap(final int value) {
        this.lineGap = value;
    }
    
    public final byte[] getVendorId() {
        return this.vendorId;
    }
    
    public final short getWidthClass() {
        return this.widthClass;
    }
    
    public final short getWeightClass() {
        return this.weightClass;
    }
    
    /**
     * Copies every field except version. The panose and vendorId array references are shared with
     * the other table, while the range arrays are copied element by element into this table's own
     * arrays.
     */
    public final void copyFrom(final MetricsTable table) {
        this.xAvgCharWidth = table.xAvgCharWidth;
        this.fsType = table.fsType;
        this.typoLineGap = table.typoLineGap;
        this.lineGap = table.lineGap;
        this.ySubscriptXSize = table.ySubscriptXSize;
        this.ySubscriptYSize = table.ySubscriptYSize;
        this.ySubscriptXOffset = table.ySubscriptXOffset;
        this.ySubscriptYOffset = table.ySubscriptYOffset;
        this.ySuperscriptXSize = table.ySuperscriptXSize;
        this.ySuperscriptYSize = table.ySuperscriptYSize;
        this.ySuperscriptXOffset = table.ySuperscriptXOffset;
        this.ySuperscriptYOffset = table.ySuperscriptYOffset;
        this.yStrikeoutSize = table.yStrikeoutSize;
        this.yStrikeoutPosition = table.yStrikeoutPosition;
        this.sFamilyClass = table.sFamilyClass;
        this.panose = table.panose;
        this.unicodeRanges[0] = table.unicodeRanges[0];
        this.unicodeRanges[1] = table.unicodeRanges[1];
        this.unicodeRanges[2] = table.unicodeRanges[2];
        this.unicodeRanges[3] = table.unicodeRanges[3];
        this.vendorId = table.vendorId;
        this.fsSelection = table.fsSelection;
        this.usFirstCharIndex = table.usFirstCharIndex;
        this.usLastCharIndex = table.usLastCharIndex;
        this.widthClass = table.widthClass;
        this.weightClass = table.weightClass;
        this.typoAscender = table.typoAscender;
        this.winAscent = table.winAscent;
        this.winDescent = table.winDescent;
        this.codePageRanges[0] = table.codePageRanges[0];
        this.codePageRanges[1] = table.codePageRanges[1];
        this.codePageRanges[0] = table.codePageRanges[0];
        this.codePageRanges[1] = table.codePageRanges[1];
        this.sxHeight = table.sxHeight;
        this.sCapHeight = table.sCapHeight;
        this.usDefaultChar = table.usDefaultChar;
        this.usBreakChar = table.usBreakChar;
        this.usMaxContext = table.usMaxContext;
    }
    
    /**
     * Font-built defaults. Version 3 makes write emit every group: 78 bytes for the base group, 8
     * for the code pages and 10 for the version-2 fields, 96 in all, so finish adds no padding.
     * Array slots not set here stay zero, including panose bytes other than 0 and 2,
     * unicodeRanges[2] and [3], and all four vendorId bytes.
     */
    public MetricsTable(final FontTables font, final TrueTypeFont fontFile) {
        super(font, fontFile);
        this.codePageRanges = new long[2];
        this.panose = new byte[10];
        this.unicodeRanges = new long[4];
        this.vendorId = new byte[4];
        this.version = 3;
        this.fsSelection = 64;
        this.lineGap = 8;
        this.sCapHeight = 0;
        this.sFamilyClass = 0;
        this.widthClass = 1434;
        this.weightClass = -410;
        this.typoAscender = 205;
        this.sxHeight = 1024;
        this.usBreakChar = 32;
        this.usDefaultChar = 0;
        this.usFirstCharIndex = 32;
        this.usLastCharIndex = 64258;
        this.usMaxContext = 0;
        this.fsType = 400;
        this.typoLineGap = 5;
        this.winAscent = 1716;
        this.winDescent = 418;
        this.xAvgCharWidth = 1072;
        this.yStrikeoutPosition = 530;
        this.yStrikeoutSize = 102;
        this.ySubscriptXOffset = 0;
        this.ySubscriptXSize = 1434;
        this.ySubscriptYOffset = 283;
        this.ySubscriptYSize = 1331;
        this.ySuperscriptXOffset = 0;
        this.ySuperscriptXSize = 1434;
        this.ySuperscriptYOffset = 977;
        this.ySuperscriptYSize = 1331;
        this.codePageRanges[0] = 0L;
        this.codePageRanges[1] = 0L;
        this.unicodeRanges[0] = 0L;
        this.unicodeRanges[1] = 0L;
        this.panose[0] = 2;
        this.panose[2] = 5;
    }
    
    /**
     * Allocates the arrays that read fills in place; every scalar field stays zero until read
     * runs.
     */
    public MetricsTable(final RenderContext2 source, final long tableIndex, final long offset, final long length) {
        super(source, tableIndex, offset, length);
        this.codePageRanges = new long[2];
        this.panose = new byte[10];
        this.unicodeRanges = new long[4];
        this.vendorId = new byte[4];
    }
    
    @Override
    public void read(final BinaryReader br) {
        // Reading starts at the table's offset in the source, treated as unsigned 32-bit.
        br.setPosition(this.getOffset() & 0xFFFFFFFFL);
        final int version = br.readUInt16();
        this.version = version;
        // Base group: 39 16-bit fields plus panose, the four Unicode range words and vendorId, 78
        // bytes with the version.
        if ((version & 0xFFFF) >= 0) {
            this.xAvgCharWidth = br.readInt16();
            this.fsType = br.readUInt16();
            this.typoLineGap = br.readUInt16();
            this.lineGap = br.readUInt16();
            this.ySubscriptXSize = br.readInt16();
            this.ySubscriptYSize = br.readInt16();
            this.ySubscriptXOffset = br.readInt16();
            this.ySubscriptYOffset = br.readInt16();
            this.ySuperscriptXSize = br.readInt16();
            this.ySuperscriptYSize = br.readInt16();
            this.ySuperscriptXOffset = br.readInt16();
            this.ySuperscriptYOffset = br.readInt16();
            this.yStrikeoutSize = br.readInt16();
            this.yStrikeoutPosition = br.readInt16();
            this.sFamilyClass = br.readInt16();
            br.readBytesInto(10, this.panose, 0);
            this.unicodeRanges[0] = br.readUInt32();
            this.unicodeRanges[1] = br.readUInt32();
            this.unicodeRanges[2] = br.readUInt32();
            this.unicodeRanges[3] = br.readUInt32();
            br.readBytesInto(4, this.vendorId, 0);
            this.fsSelection = br.readUInt16();
            this.usFirstCharIndex = br.readUInt16();
            this.usLastCharIndex = br.readUInt16();
            this.widthClass = br.readInt16();
            this.weightClass = br.readInt16();
            this.typoAscender = br.readInt16();
            this.winAscent = br.readUInt16();
            this.winDescent = br.readUInt16();
        }
        if ((this.version & 0xFFFF) >= 1) {
            this.codePageRanges[0] = br.readUInt32();
            this.codePageRanges[1] = br.readUInt32();
        }
        else {
            this.codePageRanges[0] = 0L;
            this.codePageRanges[1] = 0L;
        }
        // Before version 2 these five fields keep their previous values.
        if ((this.version & 0xFFFF) >= 2) {
            this.sxHeight = br.readInt16();
            this.sCapHeight = br.readInt16();
            this.usDefaultChar = br.readUInt16();
            this.usBreakChar = br.readUInt16();
            this.usMaxContext = br.readUInt16();
        }
        super.read(br);
    }
    
    @Override
    public void write(final byte[][] data, final long[] length, final long[] chk) {
        if (this.isFromFont()) {
            if ((this.version & 0xFFFF) >= 0) {
                final MemoryStream2 ms = new MemoryStream2();
                // The writer is disposed in the finally block; the memory stream is closed by
                // finish.
                final BinaryWriter bw = new BinaryWriter(ms, true);
                try {
                    bw.writeUShort(this.version);
                    bw.writeShort(this.xAvgCharWidth);
                    bw.writeUShort(this.fsType);
                    bw.writeUShort(this.typoLineGap);
                    bw.writeUShort(this.lineGap);
                    bw.writeShort(this.ySubscriptXSize);
                    bw.writeShort(this.ySubscriptYSize);
                    bw.writeShort(this.ySubscriptXOffset);
                    bw.writeShort(this.ySubscriptYOffset);
                    bw.writeShort(this.ySuperscriptXSize);
                    bw.writeShort(this.ySuperscriptYSize);
                    bw.writeShort(this.ySuperscriptXOffset);
                    bw.writeShort(this.ySuperscriptYOffset);
                    bw.writeShort(this.yStrikeoutSize);
                    bw.writeShort(this.yStrikeoutPosition);
                    bw.writeShort(this.sFamilyClass);
                    bw.writeBytes(this.panose);
                    bw.writeLongAsUInt32(this.unicodeRanges[0]);
                    bw.writeLongAsUInt32(this.unicodeRanges[1]);
                    bw.writeLongAsUInt32(this.unicodeRanges[2]);
                    bw.writeLongAsUInt32(this.unicodeRanges[3]);
                    bw.writeBytes(this.vendorId);
                    bw.writeUShort(this.fsSelection);
                    bw.writeUShort(this.usFirstCharIndex);
                    bw.writeUShort(this.usLastCharIndex);
                    bw.writeShort(this.widthClass);
                    bw.writeShort(this.weightClass);
                    bw.writeShort(this.typoAscender);
                    bw.writeUShort(this.winAscent);
                    bw.writeUShort(this.winDescent);
                    // The version gates match read, so a version-0 table is 78 bytes, padded to 80
                    // with length 78, and a version-1 table is 86 bytes, padded to 88.
                    if ((this.version & 0xFFFF) >= 1) {
                        bw.writeLongAsUInt32(this.codePageRanges[0]);
                        bw.writeLongAsUInt32(this.codePageRanges[1]);
                    }
                    if ((this.version & 0xFFFF) >= 2) {
                        bw.writeShort(this.sxHeight);
                        bw.writeShort(this.sCapHeight);
                        bw.writeUShort(this.usDefaultChar);
                        bw.writeUShort(this.usBreakChar);
                        bw.writeUShort(this.usMaxContext);
                    }
                    this.finish(bw, ms, data, length, chk);
                }
                finally {
                    if (bw != null) {
                        bw.dispose();
                    }
                }
            }
            else {
                super.write(data, length, chk);
            }
        }
        else {
            super.write(data, length, chk);
        }
    }
}
