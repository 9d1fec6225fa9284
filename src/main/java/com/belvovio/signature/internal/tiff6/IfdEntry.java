package com.belvovio.signature.internal.tiff6;

import com.belvovio.signature.internal.c.a.pd.internal.pool.BinaryStreamReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Represents a TIFF image file directory entry.
 */
public class IfdEntry {
    /**
     * Indicates value is not set.
     */
    private static final int UNSET_VALUE = -1;

    /**
     * Tag mark.
     */
    private int tag = UNSET_VALUE;
    /**
     * Type of tag value.
     */
    private int type = UNSET_VALUE;
    /**
     * The length of value.
     */
    private int count = UNSET_VALUE;
    /**
     * Offset to value or value itself.
     */
    private int valueOffset = UNSET_VALUE;

    /**
     * Reads IFD entry from little-endian stream.
     *
     * @param reader The stream reader.
     */
    public void readFrom(BinaryReader reader) {
        // A directory entry is 12 bytes: 2-byte tag, 2-byte type, 4-byte count, then 4-byte value
        // or offset. Byte order comes from the reader.
        tag = reader.readInt16();
        type = reader.readInt16();
        count = reader.readInt32();
        valueOffset = reader.readInt32();
    }

    /**
     * Reads IFD entry from big-endian stream.
     *
     * @param reader The stream reader.
     */
    public void readFrom(BinaryStreamReader reader) {
        // Same field order as the little-endian overload; only the reader's byte order differs.
        tag = reader.readInt16();
        type = reader.readInt16();
        count = reader.readInt32();
        valueOffset = reader.readInt32();
    }

    public int getValueOffset() {
        return valueOffset;
    }

    public int getCount() {
        return count;
    }

    /**
     * Gets a tag index.
     *
     * @return The int representation of tag index.
     */
    public int getTagIndex() {
        // Maps the TIFF tag numbers for ImageLength, StripOffsets, RowsPerStrip and
        // StripByteCounts to TiffTag indexes. All other tags become UNKNOWN and are skipped by the
        // extractor.
        switch (tag) {
            case 257:
                return TiffTag.IMAGE_LENGTH;
            case 273:
                return TiffTag.STRIP_OFFSETS;
            case 278:
                return TiffTag.ROWS_PER_STRIP;
            case 279:
                return TiffTag.STRIP_BYTE_COUNTS;
            default:
                return TiffTag.UNKNOWN;
        }
    }

    /**
     * Gets a data type.
     *
     * @return The int representation of data type.
     */
    public int getDataType() {
        // A type outside 1..5 throws here. This propagates out of the extractor, because
        // isInlineValue calls this for every needed tag.
        if (type < TiffDataType2.BYTE || type > TiffDataType2.RATIONAL) {
            throw new ArgumentException3(StringHelper.EMPTY);
        }
        return type;
    }
}
