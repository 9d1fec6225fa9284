/*
 * Copies the raw strip data of the first image in a TIFF stream into a destination stream. It
 * first reads the byte-order mark and then the first directory, collecting the image length, rows
 * per strip, strip offsets and strip byte counts. Each strip is then copied in order. If the mark
 * is unrecognised or any of the four tags is missing, nothing is written.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tiff;

import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BigEndianBinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

class TiffReader {
    /**
     * Only one of the two readers is in use after readByteOrder; isLittleEndian selects which.
     */
    private BinaryReader littleEndianReader;
    private BigEndianBinaryReader bigEndianReader;
    private Stream stream;

    /**
     * Each value is paired with a has-flag, and all four flags must be true before strips are
     * copied.
     */
    private int imageLength = -1;
    private boolean hasImageLength;
    private int rowsPerStrip = -1;
    private boolean hasRowsPerStrip;
    private int[] stripOffsets;
    private boolean hasStripOffsets;
    private int[] stripByteCounts;
    private boolean hasStripByteCounts;
    private boolean isLittleEndian;

    private static final int LITTLE_ENDIAN_MARK = 0x4949;
    private static final int BIG_ENDIAN_MARK = 0x4d4d;
    private static final int FIRST_IFD_OFFSET = 4;

    /**
     * Uses a fresh reader per call because the tag values and readers are held in fields.
     */
    public static void copyImageStrips(Stream src, Stream dst) {
        final TiffReader reader = new TiffReader();
        reader.copyStrips(src, dst);
    }

    private void copyStrips(Stream src, Stream dst) {
        stream = src;
        stream.setPosition(0);
        if (readByteOrder()) {
            readDirectory();
            if (hasRequiredTags()) {
                // Rows remaining start at imageLength and drop by rowsPerStrip per strip, and the
                // loop also stops at the end of either array. For example, 100 rows at 40 per
                // strip copy three strips (100, 60, 20 remaining).
                for (int i = imageLength, stripIndex = 0; i > 0 && stripIndex < stripOffsets.length && stripIndex < stripByteCounts.length; i -= rowsPerStrip, stripIndex++) {
                    long stripOffset = stripOffsets[stripIndex];
                    long stripLength = stripByteCounts[stripIndex];
                    // Rejects a negative offset or length, or a strip extending past the end of
                    // the stream, with ArgumentException3.
                    if (stripOffset < 0 || stripLength < 0 || stripLength > stream.getLength() - stripOffset) {
                        throw new ArgumentException3("");
                    }
                    stream.setPosition(stripOffsets[stripIndex]);
                    byte[] strip = isLittleEndian ? littleEndianReader.readBytes(stripByteCounts[stripIndex]) : bigEndianReader.readBytes(stripByteCounts[stripIndex]);
                    dst.write(strip, 0, stripByteCounts[stripIndex]);
                }
            }
        }
    }

    // "II" marks little-endian data, "MM" big-endian data.
    private boolean readByteOrder() {
        // Both marks read the same in either byte order, so the little-endian reader can read the
        // mark before the order is known.
        littleEndianReader = new BinaryReader(stream);
        short byteOrderMark = littleEndianReader.readInt16();
        boolean res;
        if (byteOrderMark == LITTLE_ENDIAN_MARK) {
            isLittleEndian = true;
            res = true;
        } else if (byteOrderMark == BIG_ENDIAN_MARK) {
            bigEndianReader = new BigEndianBinaryReader(stream);
            littleEndianReader = null;
            isLittleEndian = false;
            res = true;
        } else {
            res = false;
        }
        return res;
    }

    private void readDirectory() {
        // The first directory's offset is stored at byte 4, after the 2-byte mark and a 2-byte
        // field.
        stream.setPosition(FIRST_IFD_OFFSET);
        int ifdOffset = isLittleEndian ? littleEndianReader.readInt32() : bigEndianReader.readInt();
        stream.setPosition(ifdOffset);
        // One entry object is reused and overwritten for each 12-byte directory entry.
        TiffDirectoryEntry dirEntry = new TiffDirectoryEntry();
        short entryCount = isLittleEndian ? littleEndianReader.readInt16() : bigEndianReader.readShort();
        int entryIndex = 0;
        // Reading stops once all four required tags are seen, the entry count is passed, or the
        // stream ends.
        do {
            entryIndex++;
            if (isLittleEndian) {
                dirEntry.readFrom(littleEndianReader);
            } else {
                dirEntry.readFrom(bigEndianReader);
            }

            switch (dirEntry.getTagIndex()) {
                case TiffTag.IMAGE_LENGTH:
                    imageLength = readValues(dirEntry)[0];
                    hasImageLength = true;
                    break;
                case TiffTag.ROWS_PER_STRIP:
                    rowsPerStrip = readValues(dirEntry)[0];
                    hasRowsPerStrip = true;
                    break;
                case TiffTag.STRIP_OFFSETS:
                    stripOffsets = readValues(dirEntry);
                    hasStripOffsets = true;
                    break;
                case TiffTag.STRIP_BYTE_COUNTS:
                    stripByteCounts = readValues(dirEntry);
                    hasStripByteCounts = true;
                    break;
            }
        } while (!hasRequiredTags() & entryIndex <= entryCount & stream.getPosition() < stream.getLength());
    }

    private boolean hasRequiredTags() {
        return hasImageLength && hasRowsPerStrip && hasStripOffsets && hasStripByteCounts;
    }

    /**
     * Chooses between the entry's own value field and values stored elsewhere in the stream.
     */
    private int[] readValues(TiffDirectoryEntry dirEntry) {
        return isInline(dirEntry) ? readInlineValue(dirEntry) : readOffsetValues(dirEntry);
    }

    // A single integer value is stored in the entry itself instead of at an offset.
    private static boolean isInline(TiffDirectoryEntry dirEntry) {
        // A single BYTE, SHORT or LONG is taken directly from the value field, without seeking.
        return (dirEntry.getType() == TiffFieldType.BYTE
                || dirEntry.getType() == TiffFieldType.SHORT
                || dirEntry.getType() == TiffFieldType.LONG)
                && dirEntry.getCount() == 1;
    }

    private static int[] readInlineValue(TiffDirectoryEntry dirEntry) {
        int[] values = new int[1];
        values[0] = dirEntry.getValueOffset();
        return values;
    }

    /**
     * Seeks to the values, reads count of them by type, then restores the position so the next
     * directory entry is read from where it left off.
     */
    private int[] readOffsetValues(TiffDirectoryEntry dirEntry) {
        long pos = stream.getPosition();
        long valueCount = dirEntry.getCount();
        // Values that fit in 4 bytes are stored in the entry's last 4 bytes, just read.
        long valueOffset = valueCount * fieldSize(dirEntry.getType()) <= 4 ? pos - 4 : dirEntry.getValueOffset();
        // Throws if the offset is negative or count values of this size would run past the end of
        // the stream.
        if (valueOffset < 0 || valueCount < 0
                || valueCount > (stream.getLength() - valueOffset) / fieldSize(dirEntry.getType())) {
            throw new ArgumentException3("");
        }
        stream.setPosition(valueOffset);
        int[] values = new int[dirEntry.getCount()];
        for (int i = 0; i < dirEntry.getCount(); i++) {
            switch (dirEntry.getType()) {
                case TiffFieldType.BYTE:
                    // BYTE and SHORT are masked to read as unsigned; LONG keeps the signed 32-bit
                    // value.
                    values[i] = isLittleEndian ? littleEndianReader.readByte() & 0xff : bigEndianReader.readByte() & 0xff;
                    break;
                case TiffFieldType.SHORT:
                    values[i] = isLittleEndian ? littleEndianReader.readInt16() & 0xffff : bigEndianReader.readShort() & 0xffff;
                    break;
                case TiffFieldType.LONG:
                    values[i] = isLittleEndian ? littleEndianReader.readInt32() : bigEndianReader.readInt();
            }
        }
        stream.setPosition(pos);
        return values;
    }

    /**
     * Byte sizes per TIFF type; BYTE, ASCII and any other type count as 1 byte.
     */
    private static int fieldSize(int type) {
        switch (type) {
            case TiffFieldType.SHORT:
                return 2;
            case TiffFieldType.LONG:
                return 4;
            case TiffFieldType.RATIONAL:
                return 8;
            default:
                return 1;
        }
    }
}
