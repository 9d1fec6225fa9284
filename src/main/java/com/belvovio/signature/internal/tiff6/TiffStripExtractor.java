package com.belvovio.signature.internal.tiff6;

import com.belvovio.signature.internal.c.a.pd.internal.pool.BinaryStreamReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Copies the strip data of a TIFF image into another stream.
 */
public class TiffStripExtractor {
    /**
     * Little-endian mark.
     */
    private static final int LITTLE_ENDIAN_MARK = 0x4949; // 'II'

    /**
     * Big-endian mark.
     */
    private static final int BIG_ENDIAN_MARK = 0x4D4D; // 'MM'

    /**
     * TIFF header size
     */
    private static final int HEADER_SIZE = 4;

    /**
     * Source stream.
     */
    private Stream source;

    /**
     * Source stream reader. Used for little-endian reading.
     */
    private BinaryReader streamReader;

    /**
     * Source stream reader. Used for big-endian reading.
     */
    private BinaryStreamReader bigEndianReader;

    /**
     * Gets or sets image length.
     */
    private int imageLength = -1;

    /**
     * Indicates image length is found.
     */
    private boolean imageLengthFound;

    /**
     * Gets or sets rows per strip.
     */
    private int rowsPerStrip = -1;

    /**
     * Indicates rows per strip are found.
     */
    private boolean rowsPerStripFound;

    /**
     * Gets or sets strip offsets.
     */
    private int[] stripOffsets;

    /**
     * Indicates strip offsets are found.
     */
    private boolean stripOffsetsFound;

    /**
     * Gets or sets strip byte counts.
     */
    private int[] stripByteCounts;

    /**
     * Indicates strip byte counts are found.
     */
    private boolean stripByteCountsFound;

    /**
     * Indicates is byte order of source stream little or big endian.
     */
    private boolean littleEndian;

    /**
     * Extracts strips from image source.
     *
     * @param image The image input stream
     * @param strips The strips output stream
     */
    public static void extract(Stream image, Stream strips) {
        // initialize new extractor instance
        TiffStripExtractor extractor = new TiffStripExtractor();
        // try read and copy strips
        extractor.copyStrips(image, strips);
    }

    /**
     * Indicates is the tag a value itself.
     *
     * @param entry The IFD entry.
     * @return True or false.
     */
    private static boolean isInlineValue(IfdEntry entry) {
        return (entry.getDataType() == TiffDataType2.BYTE
                        || entry.getDataType() == TiffDataType2.SHORT
                        || entry.getDataType() == TiffDataType2.LONG)
                && entry.getCount() == 1;
    }

    /**
     * Reads a values from IFD entry
     * @param entry The IFD entry
     * @return The integer array
     */
    private static int[] readInlineValue(IfdEntry entry) {
        int[] result = new int[1];
        result[0] = entry.getValueOffset();
        return result;
    }

    /**
     * Copies strips from source stream.
     *
     * @param imageStream The source stream.
     * @param strips The target stream.
     * */
    private void copyStrips(Stream imageStream, Stream strips) {
        // The whole source is read from offset 0. An unknown byte-order mark returns before
        // anything is written to the output.
        source = imageStream;
        source.setPosition(0);

        if (!readHeader()) {
            return;
        }

        // Leaves the four tag fields filled only for the tags that were met. allTagsFound below
        // decides whether any copying happens.
        readEntries();

        if (!allTagsFound()) {
            return;
        }

        // Strip i is copied from stripOffsets[i] with stripByteCounts[i] bytes, in order.
        int strip = 0;

        // One strip per rowsPerStrip rows, rounded up. For example, imageLength 100 and
        // rowsPerStrip 32 give rows 100, 68, 36, 4, so four strips.
        for (int rows = imageLength; rows > 0; rows -= rowsPerStrip) {
            // The array bounds also end the loop when rowsPerStrip is zero or negative. In that
            // case rows never drops to zero.
            if (strip >= stripOffsets.length || strip >= stripByteCounts.length) {
                break;
            }

            int stripOffset = stripOffsets[strip];
            int byteCount = stripByteCounts[strip];

            // Compared as length minus offset rather than offset plus count, so the sum cannot
            // overflow. The first out-of-range strip stops extraction, and earlier strips stay
            // written.
            if (stripOffset < 0 || byteCount < 0
                    || byteCount > source.getLength() - stripOffset) {
                break;
            }

            source.setPosition(stripOffset);
            // Only one reader is non-null, and it is chosen by the byte order found in the header.
            byte[] data = littleEndian
                    ? streamReader.readBytes(byteCount)
                    : bigEndianReader.readBytes(byteCount);
            strips.write(data, 0, byteCount);
            strip++;
        }
    }

    /**
     * Read TIFF header and set source stream byte order.
     *
     * @return True, if header is read.
     */
    private boolean readHeader() {
        streamReader = new BinaryReader(source);
        // Both marks have two equal bytes, so this little-endian read yields 0x4949 or 0x4D4D
        // whatever the file's byte order.
        short byteOrder = streamReader.readInt16();

        if (byteOrder == LITTLE_ENDIAN_MARK) {
            littleEndian = true;
            return true;
        } else if (byteOrder == BIG_ENDIAN_MARK) {
            // For big-endian files the little-endian reader is dropped, and every later read goes
            // through bigEndianReader.
            bigEndianReader = new BinaryStreamReader(source);
            streamReader = null;
            littleEndian = false;
            return true;
        }

        return false;
    }

    /**
     * Reads IFD entries.
     */
    private void readEntries() {
        // Skips the 2-byte byte-order mark and the 2-byte version field.
        source.setPosition(HEADER_SIZE);
        int ifdOffset = littleEndian
                ? streamReader.readInt32()
                : bigEndianReader.readInt32();
        source.setPosition(ifdOffset);
        // One entry object is reused for every directory entry.
        IfdEntry entry = new IfdEntry();
        short count = littleEndian
                ? streamReader.readInt16()
                : bigEndianReader.readInt16();
        int i = 0;

        // Reading stops as soon as all four needed tags are found, when the entry count is
        // reached, or at the end of the stream.
        do {
            i++;

            if (littleEndian) {
                entry.readFrom(streamReader);
            } else {
                entry.readFrom(bigEndianReader);
            }

            switch (entry.getTagIndex()) {
                case TiffTag.IMAGE_LENGTH:
                    imageLength = readValues(entry)[0];
                    imageLengthFound = true;
                    break;
                case TiffTag.ROWS_PER_STRIP:
                    rowsPerStrip = readValues(entry)[0];
                    rowsPerStripFound = true;
                    break;
                case TiffTag.STRIP_OFFSETS:
                    stripOffsets = readValues(entry);
                    stripOffsetsFound = true;
                    break;
                case TiffTag.STRIP_BYTE_COUNTS:
                    stripByteCounts = readValues(entry);
                    stripByteCountsFound = true;
                    break;
                default:
                    break;
            }
        } while (!allTagsFound() && i <= count
                && source.getPosition() < source.getLength());
    }

    /**
     * Indicates are all necessary TIFF tags found.
     */
    private boolean allTagsFound() {
        return imageLengthFound && rowsPerStripFound && stripOffsetsFound
                && stripByteCountsFound;
    }

    /**
     * Reads a values from IFD entry.
     *
     * @param entry The IFD entry.
     * @return The integer array.
     */
    private int[] readValues(IfdEntry entry) {
        // A single BYTE, SHORT or LONG is stored in the entry itself. Anything else is read from
        // the offset the entry holds.
        return isInlineValue(entry) ? readInlineValue(entry) : readValuesAt(entry);
    }

    /**
     * Reads a values from IFD entry offset.
     *
     * @param entry The IFD entry.
     * @return The integer array.
     */
    private int[] readValuesAt(IfdEntry entry) {
        // The position is saved because the directory loop reads the next entry from here after
        // the values are fetched.
        long offset = source.getPosition();
        long valueOffset = entry.getValueOffset();
        int count = entry.getCount();

        // Checked before the array is allocated, so a bogus count cannot force a huge allocation.
        // The product is taken in long to avoid int overflow. For example, count 0x40000000 of
        // LONG is 4 GiB, beyond any stream length.
        if (count < 1 || valueOffset < 0 || valueOffset > source.getLength()
                || (long) count * elementSize(entry.getDataType()) > source.getLength() - valueOffset) {
            throw new ArgumentException3(StringHelper.EMPTY);
        }

        source.setPosition(entry.getValueOffset());
        int[] result = new int[count];

        for (int i = 0; i < entry.getCount(); i++) {
            switch (entry.getDataType()) {
                case TiffDataType2.BYTE:
                    // Masked to 0..255 so a byte is not sign-extended.
                    result[i] = ((littleEndian ? streamReader.readByte()
                            : bigEndianReader.readByte()) & 0xFF);
                    break;
                case TiffDataType2.SHORT:
                    result[i] = (littleEndian ? streamReader.readInt16()
                            : bigEndianReader.readInt16()) & 0xFFFF;
                    break;
                case TiffDataType2.LONG:
                    result[i] = littleEndian ? streamReader.readInt32()
                            : bigEndianReader.readInt32();
                    break;
                // Types other than BYTE, SHORT and LONG leave 0 in the slot but still pass the
                // size check above.
                default:
                    break;
            }
        }

        source.setPosition(offset);
        return result;
    }

    /**
     * Gets the size in bytes of a single value of the data type.
     *
     * @param dataType The data type.
     * @return The size in bytes.
     */
    private static long elementSize(int dataType) {
        // Types without a case count as 1 byte in the bounds check of readValuesAt.
        switch (dataType) {
            case TiffDataType2.SHORT:
                return 2;
            case TiffDataType2.LONG:
                return 4;
            default:
                return 1;
        }
    }
}
