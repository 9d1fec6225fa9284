/*
 * Holds one 12-byte TIFF directory entry: tag, field type, value count and value-or-offset. It can
 * be read in either byte order and maps the tag to a TiffTag index.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tiff;

import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BigEndianBinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;

public class TiffDirectoryEntry {
    /**
     * All four fields start at UNSET (-1) until a readFrom call fills them.
     */
    private int tag = UNSET;
    private int type = UNSET;
    private int count = UNSET;
    private int valueOffset = UNSET;
    private static final int UNSET = -1;

    public TiffDirectoryEntry() {
    }

    /**
     * Reads 2+2+4+4 bytes; the 16-bit reads are widened to int, and the four mapped tags all fit
     * in them.
     */
    public void readFrom(BinaryReader reader) {
        tag = reader.readInt16();
        type = reader.readInt16();
        count = reader.readInt32();
        valueOffset = reader.readInt32();
    }

    public void readFrom(BigEndianBinaryReader reader) {
        tag = reader.readShort();
        type = reader.readShort();
        count = reader.readInt();
        valueOffset = reader.readInt();
    }

    public int getValueOffset() {
        return valueOffset;
    }

    public int getCount() {
        return count;
    }

    /**
     * Maps the standard TIFF tag numbers 257, 273, 278 and 279 to TiffTag indices; any other tag
     * gives UNKNOWN.
     */
    public int getTagIndex() {
        int tagIndex;
        switch (tag) {
            case 0x0101:
                tagIndex = TiffTag.IMAGE_LENGTH;
                break;
            case 0x0111:
                tagIndex = TiffTag.STRIP_OFFSETS;
                break;
            case 0x0116:
                tagIndex = TiffTag.ROWS_PER_STRIP;
                break;
            case 0x0117:
                tagIndex = TiffTag.STRIP_BYTE_COUNTS;
                break;
            default:
                tagIndex = TiffTag.UNKNOWN;
        }
        return tagIndex;
    }

    public int getType() {
        // Throws for any type outside BYTE..RATIONAL, including UNSET before readFrom has run.
        if (type < TiffFieldType.BYTE | type > TiffFieldType.RATIONAL) {
            throw new ArgumentException3("");
        }
        return type;
    }
}
