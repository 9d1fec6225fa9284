/*
 * Decodes a block of font metrics, vendor code and selection flags from a FontDataReader in one
 * fixed sequence, and derives a combined style mask from the selection flags. The public fields
 * are filled only by the constructor. Fields tied to higher versions are read only when
 * majorVersion allows, and otherwise stay zero.
 */
package com.belvovio.signature.internal.font2;

import com.belvovio.signature.internal.paths.FontDataReader;

/**
 * Font table with metrics, vendor code and selection flags
 */
public class HeadTable2 
{
    /**
     * Maps the selection flags to a combined style bit mask
     *
     * @return the style flags
     */
    public final int getStyleFlags()
    {
        // Each of four selection bits moves to a different position in the result, and all other
        // bits are dropped.
        int flags = 0;

        // Bit 0
        flags |= ((selectionFlags & 0xFFFF & 1) != 0) ? 0x02 : 0;
        // Bit 1
        flags |= ((selectionFlags & 0xFFFF & 2) != 0) ? 0x04 : 0;
        // Bit 4
        flags |= ((selectionFlags & 0xFFFF & 16) != 0) ? 0x08 : 0;
        // Bit 5
        flags |= ((selectionFlags & 0xFFFF & 32) != 0) ? 0x01 : 0;

        // For example, selectionFlags 0x21 (bits 0 and 5) yields 0x02 | 0x01 = 0x03, and 0x12
        // (bits 1 and 4) yields 0x04 | 0x08 = 0x0C.
        return flags;
    }

    /**
     * Read as unsigned 16-bit and masked again in the version checks, it decides which optional
     * fields the constructor reads.
     */
    public int majorVersion;

    public short minorVersion;

    public int fontRevision;

    public int checksumAdjustment;

    public int magicNumber;

    public short flags;

    public short unitsPerEm;

    public short xMin;

    public short yMin;

    public short xMax;

    public short yMax;

    public short macStyle;

    public short lowestRecPpem;

    public short fontDirectionHint;

    public short indexToLocFormat;

    public short glyphDataFormat;

    public byte[] panose;

    public long created;

    public long modified;

    public long ascender;

    public long descender;

    public byte[] vendorId;

    /**
     * Only getStyleFlags interprets these bits, and bits other than 0, 1, 4 and 5 are ignored
     * there.
     */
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
     * Initializes new instance of <b>HeadTable2</b>
     *
     * @param reader data reader
     */
    public HeadTable2(FontDataReader reader)
    {
        // The reader must sit at the start of the block, because every value is read in this exact
        // order and each later field's position depends on the reads before it.
        this.majorVersion = reader.readUInt16();
        this.minorVersion = reader.readInt16();
        this.fontRevision = reader.readUInt16();
        this.checksumAdjustment = reader.readUInt16();
        this.magicNumber = reader.readUInt16();
        this.flags = reader.readInt16();
        this.unitsPerEm = reader.readInt16();
        this.xMin = reader.readInt16();
        this.yMin = reader.readInt16();
        this.xMax = reader.readInt16();
        this.yMax = reader.readInt16();
        this.macStyle = reader.readInt16();
        this.lowestRecPpem = reader.readInt16();
        this.fontDirectionHint = reader.readInt16();
        this.indexToLocFormat = reader.readInt16();
        this.glyphDataFormat = reader.readInt16();
        this.panose = reader.readBytes(10);
        this.created = reader.readUInt32();
        this.modified = reader.readUInt32();
        this.ascender = reader.readUInt32();
        this.descender = reader.readUInt32();
        this.vendorId = reader.readBytes(4);
        this.selectionFlags = reader.readUInt16();
        this.firstCharIndex = reader.readUInt16();
        this.lastCharIndex = reader.readUInt16();
        this.typoAscender = reader.readInt16();
        this.typoDescender = reader.readInt16();
        this.typoLineGap = reader.readInt16();
        this.winAscent = reader.readUInt16();
        this.winDescent = reader.readUInt16();

        // version 1 and later
        if ((this.majorVersion & 0xFFFF) >= 1)
        {
            this.codePageRange1 = reader.readUInt32();
            this.codePageRange2 = reader.readUInt32();
        }
        else
        {
            // Version 0 blocks carry no code page ranges, so both are set to zero and the reader
            // is not advanced.
            this.codePageRange1 = this.codePageRange2 = 0;
        }

        // version 2 and later
        if ((this.majorVersion & 0xFFFF) >= 2)
        {
            // These five fields exist only from version 2 on. Below that they are not read and
            // keep Java's default of zero.
            this.xHeight = reader.readInt16();
            this.capHeight = reader.readInt16();
            this.defaultChar = reader.readUInt16();
            this.breakChar = reader.readUInt16();
            this.maxContext = reader.readUInt16();
        }
    }
}
