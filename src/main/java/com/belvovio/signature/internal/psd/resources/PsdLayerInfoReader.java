/*
 * Parses a block, recognized by its second signature int, into a WarpDataRecord. The record is
 * built from a fixed info part, a list of segments, a list of levels, a header with bounds and
 * character entries, and a trailing byte array. Unlike the other loaders here, load does not seek:
 * it reads the 12 signature and length bytes from the current position, so callers must put the
 * stream back at the block start after matches. Fixed-size chunks are read using the length
 * constants and decoded at fixed offsets, with variable-length Pascal strings between them.
 */
package com.belvovio.signature.internal.psd.resources;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.core.graphics.image.coreexceptions.imageformats.PsdImageException;
import com.belvovio.signature.internal.c.a.i.internal.curves.FontRecordHeader;
import com.belvovio.signature.internal.c.a.i.internal.curves.WarpCharacter;
import com.belvovio.signature.internal.c.a.i.internal.curves.WarpDataRecord;
import com.belvovio.signature.internal.c.a.i.internal.curves.WarpLevel;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdHeader;
import com.belvovio.signature.internal.core.graphics.image.internal.imaging.ResourceLoader;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.psd.PsdStreamUtils;

public class PsdLayerInfoReader implements ResourceLoader
{
    /**
     * Made of 2 bytes of flags, six 8-byte doubles (48), a 2-byte mode and a 2-byte segment count:
     * 2 + 48 + 2 + 2 = 54.
     */
    public static final int layerInfoLength  = 54;
    /**
     * Per segment: a 2-byte format type plus a 4-byte offset.
     */
    public static final int layerRecordLength  = 6;
    /**
     * Per segment, after its three strings: a 2-byte language id, a 4-byte length and a 4-byte
     * position.
     */
    public static final int extraLength  = 10;
    /**
     * Per level: two shorts, five ints, then two flag bytes at offsets 24 and 25.
     */
    public static final int channelInfoLength  = 26;
    /**
     * A short, six ints and the short entry count: 2 + 24 + 2 = 28.
     */
    public static final int layerHeaderLength  = 28;
    public static final int blendLength  = 12;
    public static final int maskLength  = 11;

    @Override
    public boolean matches(StreamContainer stream, int version)
    {
        boolean result = false;
        byte[] signature = new byte[8];

        if (stream.read(signature) == 8)
            result = BitConverter2.readInt(signature, 0) == 0x3842494D && 0x74795368 == BitConverter2.readInt(signature, 4);

        return result;
    }

    @Override
    public PsdHeader load(StreamContainer stream, int version)
    {
        byte[] data = PsdStreamUtils.readBytes(stream, 12);
        // The length follows the 8 signature bytes and is counted from the position recorded next,
        // not from the block start.
        int dataLength = BitConverter2.readInt(data, 8);

        long startPosition = stream.getPosition();
        data = PsdStreamUtils.readBytes(stream, layerInfoLength);

        WarpDataRecord record = new WarpDataRecord();
        record.setFlags(BitConverter2.readShort(data, 0));

        double[] coordinates = new double[6];
        for (int i = 0; i < 6; i++)
            coordinates[i] = BitConverter2.readDouble(data, 2 + i * 8);

        record.setCoordinates(coordinates);
        record.setMode(BitConverter2.readShort(data, 50));

        short segmentsCount = BitConverter2.readShort(data, 52);
        // Counts are signed shorts; rejecting negatives keeps the array allocation from failing,
        // while a count of zero gives an empty array.
        if (segmentsCount < 0)
            throw new PsdImageException("Invalid segments count.");
        FontRecordHeader[] fontRecords = new FontRecordHeader[segmentsCount];

        for (int i = 0; i < segmentsCount; i++)
        {
            data = PsdStreamUtils.readBytes(stream, layerRecordLength);
            FontRecordHeader font = new FontRecordHeader();
            font.setFormatType(BitConverter2.readShort(data, 0));
            font.setOffset(BitConverter2.readInt(data, 2));

            // The three strings have variable length, so the size of each segment is only known
            // once they have been read.
            font.setCopyright(PsdStreamUtils.readPascalString(stream));
            font.setFamily(PsdStreamUtils.readPascalString(stream));
            font.setSubfamily(PsdStreamUtils.readPascalString(stream));

            data = PsdStreamUtils.readBytes(stream, extraLength);
            font.setLangId(BitConverter2.readShort(data, 0));
            font.setLength(BitConverter2.readInt(data, 2));
            font.setPosition(BitConverter2.readInt(data, 6));

            fontRecords[i] = font;
        }
        record.setSegments(fontRecords);

        data = PsdStreamUtils.readBytes(stream, 2);
        short levelsCount = BitConverter2.readShort(data, 0);
        if (levelsCount < 0)
            throw new PsdImageException("Invalid levels count.");
        WarpLevel[] levels = new WarpLevel[levelsCount];

        for (int i = 0; i < levelsCount; i++)
        {
            WarpLevel level = new WarpLevel();
            data = PsdStreamUtils.readBytes(stream, channelInfoLength);

            level.setKind((short)BitConverter2.readUnsignedShort(data, 0));
            level.setSubKind(BitConverter2.readShort(data, 2));

            level.setX(BitConverter2.readInt(data, 4));
            level.setY(BitConverter2.readInt(data, 8));
            level.setWidth(BitConverter2.readInt(data, 12));
            level.setHeight(BitConverter2.readInt(data, 16));

            level.setExtra(BitConverter2.readInt(data, 20));

            level.setFlagA((data[24] & 0xFF) > 0);
            // For the 26-byte chunk, data.length - 1 is 25; any non-zero byte counts as true.
            level.setFlagB((data[data.length - 1] & 0xFF) > 0);

            levels[i] = level;
        }

        record.setLevels(levels);

        data = PsdStreamUtils.readBytes(stream, layerHeaderLength);
        record.setSegmentCount(BitConverter2.readShort(data, 0));

        record.setLeft(BitConverter2.readInt(data, 2));
        record.setTop(BitConverter2.readInt(data, 6));
        record.setRight(BitConverter2.readInt(data, 10));
        record.setBottom(BitConverter2.readInt(data, 14));

        record.setWidth(BitConverter2.readInt(data, 18));
        record.setHeight(BitConverter2.readInt(data, 22));

        short entryCount = BitConverter2.readShort(data, 26);
        if (entryCount < 0)
            throw new PsdImageException("Invalid entry count.");
        // Four bytes precede the character entries and are skipped.
        PsdStreamUtils.readBytes(stream, 4);
        // Each entry takes 4 bytes, of which only the leading short is kept; 3 entries, for
        // example, read 12 bytes.
        byte[] wrapData = PsdStreamUtils.readBytes(stream, 4L * entryCount);

        WarpCharacter[] entries = new WarpCharacter[entryCount];
        for (int i = 0; i < entryCount; i++)
        {
            WarpCharacter entry = new WarpCharacter();
            // Masking with 0xFFFF turns a negative short into its unsigned char, so -1 becomes
            // 0xFFFF.
            entry.setValue((char)(BitConverter2.readShort(wrapData, i * 4) & 0xFFFF));
            entries[i] = entry;
        }

        record.setEntries(entries);

        // The tail is whatever the declared length leaves after the parsed parts: dataLength 200
        // with 160 bytes parsed leaves 40. At least 32 bytes are required because indexes up to 31
        // are read.
        long remaining = startPosition + dataLength - stream.getPosition();
        if (remaining < 32 || remaining > Integer.MAX_VALUE)
            throw new PsdImageException("Invalid layer info data length.");
        data = PsdStreamUtils.readBytes(stream, (int) remaining);

        record.setUnitA(BitConverter2.readShort(data, 0));
        // Single bytes are zero-extended with & 0xFF, so 0x80 gives 128 rather than -128.
        record.setUnitB((short)(data[25] & 0xFF));
        record.setUnitC((short)(data[27] & 0xFF));
        record.setUnitD((short)(data[29] & 0xFF));
        record.setUnitE((short)(data[31] & 0xFF));

        // The whole tail is kept on the record, including the bytes decoded above.
        record.setData(data);

        return record;
    }
}
