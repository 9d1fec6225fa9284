/*
 * Produces one byte buffer: a header of fields taken from the font's tables and four name strings,
 * followed by the font body. It also records the header values in a FontData. writeFont serializes
 * the source through a shared FontContext to get the body, or uses FontEncoder output when
 * embedMetadata is set. It reads name IDs 1, 2, 5 and 4 (platform 3, encoding 1, language 1033)
 * with their byte pairs swapped, sizes the buffer with computeTotalSize, and writes every field in
 * sequence at a running position.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bitio;

import com.belvovio.signature.internal.c.a.pd.internal.binaryio.FontWriter;
import com.belvovio.signature.internal.c.a.pd.internal.codec.FontContext;
import com.belvovio.signature.internal.c.a.pd.internal.codec.FontSource2;
import com.belvovio.signature.internal.c.a.pd.internal.codec.IntCodec;
import com.belvovio.signature.internal.c.a.pd.internal.sfnttables.TrueTypeFont;
import com.belvovio.signature.internal.c.a.pd.internal.sfnttables.FontNameTable;
import com.belvovio.signature.internal.c.a.pd.internal.sfnttables.HorizontalMetrics;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter;

public class TrueTypeFontWriter {
    private static long zeroLong = 0L;
    private static short zeroShort = 0;
    /**
     * As set here this value exceeds 131073, so computeTotalSize adds 20 and writeFont writes its
     * trailing block. It is also recorded as FontData.tableFlags.
     */
    private static long fontVersion = 131074L;
    /**
     * Written just after numTables and not recorded in FontData.
     */
    private static short magicShort = 20556;
    private static long baseFlags = 0L;
    /**
     * ORed into flags when embedMetadata is true.
     */
    private static long embedFlag = 4L;
    private static byte formatByte = 1;
    /**
     * First value of the block that writeFont writes only when fontVersion > 131073.
     */
    private static long extraValue = 1346851650L;
    private boolean embedMetadata;
    private FontContext fontContext = FontContext.create();

    public TrueTypeFontWriter() {
        embedMetadata = false;
    }

    public TrueTypeFontWriter(boolean embedMetadata) {
        this.embedMetadata = embedMetadata;
    }

    /**
     * Sum of 100, the five lengths, and 20 when fontVersion > 131073. For example, lengths 10, 8,
     * 12, 20 and a 500-byte body give 100 + 550 + 20 = 670. The arithmetic is done in int before
     * widening.
     */
    private static long computeTotalSize(int nameLen, int cmapLen, int postLen, int osLen, int bodyLen) {
        return 100 + nameLen * 1 + cmapLen * 1 + postLen * 1 + osLen * 1 + bodyLen * 1 + (fontVersion > 131073L ? 20 : 0);
    }

    private static int writeTableData(int offset, TrueTypeFont font, FontWriter writer) {
        byte[] headerBytes = font.getHeaderBytes();
        // Returns the count reported by the writer, which the caller adds to its position.
        return writer.writeBytes(offset, headerBytes, 0, headerBytes.length);
    }

    private static int writePadding(int offset, FontWriter writer) {
        int pos = offset;
        // Writes four zero longs and returns how far the position moved.
        for (int i = 0; i < 4; i++) {
            pos += writer.writeLong(pos, zeroLong);
        }
        return pos - offset;
    }

    private static int writeMetricLongs(int offset, TrueTypeFont font, FontWriter writer) {
        int pos = offset;
        pos += writer.writeLong(pos, font.getMetricIndex0());
        pos += writer.writeLong(pos, font.getMetricIndex1());
        pos += writer.writeLong(pos, font.getMetricIndex2());
        pos += writer.writeLong(pos, font.getMetricIndex3());
        return pos - offset;
    }

    private static int writeExtraLongs(int offset, TrueTypeFont font, FontWriter writer) {
        int pos = offset;
        pos += writer.writeLong(pos, font.getExtraIndex0());
        pos += writer.writeLong(pos, font.getExtraIndex1());
        return pos - offset;
    }

    private static int writeZeroShort(int offset, FontWriter writer) {
        return writer.writeShort(offset, zeroShort);
    }

    private static int writeSizedBytes(int offset, byte[] data, FontWriter writer) {
        int pos = offset;
        // The length is cast to short, so a 65536-byte array is prefixed with 0.
        pos += writer.writeShort(pos, (short) data.length);
        pos += writer.writeBytes(pos, data, 0, data.length);
        return pos - offset;
    }

    // Swaps each pair of bytes in place; null yields an empty array.
    private static byte[] swapByteOrder(byte[] data) {
        // Otherwise the array returned by getName is changed in place. An odd length makes data[i
        // + 1] throw ArrayIndexOutOfBoundsException on the last byte.
        if (data == null) {
            return new byte[0];
        }
        for (int i = 0; i < data.length; i += 2) {
            byte temp = data[i];
            data[i] = data[i + 1];
            data[i + 1] = temp;
        }
        return data;
    }

    private static FontWriter createWriter(int size) {
        return FontWriter.create(size);
    }

    public FontWriter writeFont(FontSource2 fontSource, FontData[] fontData) {
        // fontData acts as an output parameter; only element 0 is replaced.
        fontData[0] = new FontData();

        BinaryWriter outputStream = new BinaryWriter(new MemoryStream2());
        // The body is serialized little-endian into memory.
        outputStream.setLittleEndian(true);
        fontContext.serialize(fontSource, outputStream);
        byte[] bodyData = ((MemoryStream2) outputStream.getBaseStream()).toByteArray();

        FontNameTable nameTable = (FontNameTable) fontSource.getTable(IntCodec.tag07);
        byte[] nameData = swapByteOrder(nameTable.getName(3, 1, 1033, 1));
        byte[] cmapData = swapByteOrder(nameTable.getName(3, 1, 1033, 2));
        byte[] postData = swapByteOrder(nameTable.getName(3, 1, 1033, 5));
        byte[] osData = swapByteOrder(nameTable.getName(3, 1, 1033, 4));

        long flags = baseFlags;
        if (embedMetadata) {
            flags |= embedFlag;
            // Serialization above still runs, but its bytes are discarded and replaced by the
            // encoder's output.
            bodyData = new FontEncoder().encode(fontSource);
        }

        long totalSize = computeTotalSize(nameData.length, cmapData.length, postData.length, osData.length, bodyData.length);

        // Capacity comes from computeTotalSize cast back to int.
        FontWriter writer = createWriter((int) totalSize);
        TrueTypeFont trueTypeFont = (TrueTypeFont) fontSource.getTable(IntCodec.tag08);

        int pos = 0;
        // Each write returns its byte count, which pos accumulates. The FontData copy keeps the
        // value as unsigned 32-bit; for example, -1 becomes 4294967295.
        pos += writer.writeLong(pos, totalSize);
        fontData[0].fileSize = totalSize & 0xFFFFFFFFL;

        pos += writer.writeLong(pos, (long) bodyData.length);
        fontData[0].bodyLength = bodyData.length & 0xFFFFFFFFL;

        pos += writer.writeLong(pos, fontVersion);
        fontData[0].tableFlags = fontVersion & 0xFFFFFFFFL;

        pos += writer.writeLong(pos, flags);
        fontData[0].tableMask = flags & 0xFFFFFFFFL;

        pos += writeTableData(pos, trueTypeFont, writer);
        fontData[0].headerBytes = trueTypeFont.getHeaderBytes();

        pos += writer.writeByte(pos, formatByte);
        fontData[0].formatVersion = formatByte;

        // Only the lowest bit of the font's embed flag is written and recorded.
        pos += writer.writeByte(pos, (byte) (trueTypeFont.getEmbedFlag() & 1));
        fontData[0].embedFlag = (byte) (trueTypeFont.getEmbedFlag() & 1);

        pos += writer.writeLong(pos, (long) trueTypeFont.getMaxSize());
        fontData[0].maxSize = trueTypeFont.getMaxSize() & 0xFFFFFFFFL;

        pos += writer.writeShort(pos, (short) trueTypeFont.getNumTables());
        fontData[0].numTables = trueTypeFont.getNumTables() & 0xFFFF;

        pos += writer.writeShort(pos, magicShort);

        pos += writeMetricLongs(pos, trueTypeFont, writer);
        fontData[0].metricIndices = new long[]{
                trueTypeFont.getMetricIndex0() & 0xFFFFFFFFL,
                trueTypeFont.getMetricIndex1() & 0xFFFFFFFFL,
                trueTypeFont.getMetricIndex2() & 0xFFFFFFFFL,
                trueTypeFont.getMetricIndex3() & 0xFFFFFFFFL
        };

        pos += writeExtraLongs(pos, trueTypeFont, writer);
        fontData[0].extraIndices = new long[]{
                trueTypeFont.getExtraIndex0() & 0xFFFFFFFFL,
                trueTypeFont.getExtraIndex1() & 0xFFFFFFFFL
        };

        // The glyph count comes from the tag03 table, cast to HorizontalMetrics.
        HorizontalMetrics horizontalMetrics = (HorizontalMetrics) fontSource.getTable(IntCodec.tag03);
        pos += writer.writeLong(pos, horizontalMetrics.getGlyphCount());
        fontData[0].glyphCount = horizontalMetrics.getGlyphCount() & 0xFFFFFFFFL;

        // This padding is written to the buffer but has no field in FontData.
        pos += writePadding(pos, writer);

        // Each of the four strings is preceded by a zero short and then a length-prefixed copy.
        // FontData keeps the length masked to 16 bits.
        pos += writeZeroShort(pos, writer);
        fontData[0].nameFlags = zeroShort & 0xFFFF;

        pos += writeSizedBytes(pos, nameData, writer);
        fontData[0].nameCount = nameData.length & 0xFFFF;
        fontData[0].nameData = nameData;

        pos += writeZeroShort(pos, writer);
        fontData[0].cmapFlags = zeroShort & 0xFFFF;

        pos += writeSizedBytes(pos, cmapData, writer);
        fontData[0].cmapCount = cmapData.length & 0xFFFF;
        fontData[0].cmapData = cmapData;

        pos += writeZeroShort(pos, writer);
        fontData[0].postFlags = zeroShort & 0xFFFF;

        pos += writeSizedBytes(pos, postData, writer);
        fontData[0].postCount = postData.length & 0xFFFF;
        fontData[0].postData = postData;

        pos += writeZeroShort(pos, writer);
        fontData[0].osFlags = zeroShort & 0xFFFF;

        pos += writeSizedBytes(pos, osData, writer);
        fontData[0].osCount = osData.length & 0xFFFF;
        fontData[0].osData = osData;

        // Two more zero shorts end the string section and are recorded as locaFlags and locaCount.
        pos += writeZeroShort(pos, writer);
        fontData[0].locaFlags = zeroShort & 0xFFFF;

        pos += writeZeroShort(pos, writer);
        fontData[0].locaCount = zeroShort & 0xFFFF;

        // None of this block is recorded in FontData.
        if (fontVersion > 131073L) {
            pos += writer.writeLong(pos, extraValue);
            pos += writer.writeLong(pos, 0L);
            pos += writeZeroShort(pos, writer);
            pos += writeZeroShort(pos, writer);
            pos += writer.writeLong(pos, 0L);
            pos += writer.writeLong(pos, 0L);
        }

        // The body goes last, at the final position. The returned writer holds the whole buffer.
        writer.writeBytes(pos, bodyData, 0, bodyData.length);
        return writer;
    }
}
