package com.belvovio.signature.internal.fonts.writer;

import com.belvovio.signature.internal.c.a.s.internal.buffers.ByteWriter;
import com.belvovio.signature.internal.c.a.s.internal.fonts.FormattingElementList;
import com.belvovio.signature.internal.c.a.s.internal.codec.IntCodec;
import com.belvovio.signature.internal.c.a.s.internal.codec.TableProvider;
import com.belvovio.signature.internal.io4.DataStream;
import com.belvovio.signature.internal.c.a.s.internal.streams.MemoryStream;
import com.belvovio.signature.internal.c.a.s.internal.tables.NameTable;
import com.belvovio.signature.internal.c.a.s.internal.tables.Os2Table;
import com.belvovio.signature.internal.c.a.s.internal.tables.SourceTable;

/**
 * Writes a font into a single buffer: a header built from the font's
 * OS/2, head and name tables, followed by the font data.
 */
public class OpenTypeFontWriter {
    /**
     * Writes the provider's tables into the stream that becomes the default font data.
     */
    private FormattingElementList tableWriter;
    private boolean keepCustomTable;

    public OpenTypeFontWriter() {
        tableWriter = FormattingElementList.create();
        keepCustomTable = false;
    }

    public OpenTypeFontWriter(boolean keepCustom) {
        tableWriter = FormattingElementList.create();
        keepCustomTable = keepCustom;
    }

    /**
     * Assemble the final binary font file.
     * The output is a single contiguous buffer containing the header and the font data.
     *
     * @param provider the decoded font table provider
     * @param state output parameter receiving the written header values
     * @return a byte buffer containing the assembled font file
     */
    public final ByteWriter buildFont(TableProvider provider, DecoderState[] state) {
        // The caller's array needs at least one slot. Element 0 gets a new DecoderState whose
        // fields copy each header value below as it is written.
        DecoderState ds = state[0] = new DecoderState();

        // Serialize the font tables into a little-endian memory buffer
        DataStream buffer = new DataStream(new MemoryStream());
        buffer.setLittleEndian(true);
        // This little-endian serialization is the payload unless keepCustomTable is set and
        // FontSerializer returns data.
        tableWriter.write(provider, buffer);

        byte[] serialized = ((MemoryStream) buffer.getStream()).toArray();

        // Name records: platform 3 (Windows), encoding 1 (Unicode BMP), language 0x0409 (English US)
        NameTable nameTable = (NameTable) provider.getTable(IntCodec.tagSeven);
        // Records are looked up by platform, encoding, language and name ID (1, 2, 5, 4). A
        // missing record becomes an empty array, so its size field is written as 0.
        byte[] familyName = swapByteOrder(nameTable.getRecord(3, 1, 0x0409, 1));
        byte[] styleName = swapByteOrder(nameTable.getRecord(3, 1, 0x0409, 2));
        byte[] versionName = swapByteOrder(nameTable.getRecord(3, 1, 0x0409, 5));
        byte[] fullName = swapByteOrder(nameTable.getRecord(3, 1, 0x0409, 4));

        long value = 0L;
        byte[] dataToWrite = serialized;

        // Flags stay 0 for the plain serialization and become 4 only when the custom block
        // replaces it. serialize returns null when the provider lacks the tagTwelve or tagThirteen
        // table.
        if (keepCustomTable) {
            FontSerializer serializer = new FontSerializer();
            byte[] customData = serializer.serialize(provider);
            if (customData != null) {
                dataToWrite = customData;
                value = 4; // flag: serialized table data is used
            }
        }

        // Compute total size for the binary file
        long total = computeSize(familyName.length, styleName.length,
                versionName.length, fullName.length, dataToWrite.length);

        // The buffer is sized up front by computeSize, so the fields written below must add up to
        // exactly that total. Each write returns its byte count, which advances offset.
        ByteWriter bb = createWriter((int) total);
        Os2Table os2 = (Os2Table) provider.getTable(IntCodec.tagEight);
        int offset = 0;

        // Total length (UInt32)
        offset += bb.writeUInt32LE(offset, total);
        // ds.offset holds the total length, not a position.
        ds.offset = total & 0xFFFFFFFFL;

        // Font data length (UInt32)
        offset += bb.writeUInt32LE(offset, dataToWrite.length);
        ds.length = dataToWrite.length;

        // Version (UInt32) = 0x00020002
        offset += bb.writeUInt32LE(offset, 0x00020002L);
        ds.capacity = 0x00020002L;

        // Flags (UInt32)
        offset += bb.writeUInt32LE(offset, value);
        ds.checksum = value;

        // PANOSE classification bytes
        offset += writeTableData(offset, os2, bb);
        ds.data = os2.getPanose();

        // Byte = 0x01
        offset += bb.writeByte(offset, (byte) 1);
        ds.flags = 1;

        // Lowest bit of the OS/2 flags (Byte)
        offset += bb.writeByte(offset, (byte) (os2.getFlags() & 1));
        ds.kind = (byte) (os2.getFlags() & 1);

        // Weight class (UInt32)
        offset += bb.writeUInt32LE(offset, os2.getWeightClass());
        // The weight class takes four bytes here, while the width class that follows takes two.
        ds.position = os2.getWeightClass() & 0xFFFFFFFFL;

        // Width class (UInt16)
        offset += bb.writeUInt16LE(offset, (short) os2.getWidthClass());
        ds.count = os2.getWidthClass() & 0xFFFF;

        // Magic number (UInt16) = 0x504C
        offset += bb.writeUInt16LE(offset, 0x504C);

        // Unicode ranges (4 x UInt32)
        offset += writeMetricFields(offset, os2, bb);
        // ds keeps the ranges masked to unsigned 32-bit values, in the same order
        // writeMetricFields writes them.
        ds.keys = new long[] {
                os2.getUnicodeRange1() & 0xFFFFFFFFL,
                os2.getUnicodeRange2() & 0xFFFFFFFFL,
                os2.getUnicodeRange3() & 0xFFFFFFFFL,
                os2.getUnicodeRange4() & 0xFFFFFFFFL
        };

        // Code page ranges (2 x UInt32)
        offset += writeRangeFields(offset, os2, bb);
        ds.values = new long[] {
                os2.getCodePageRange1() & 0xFFFFFFFFL,
                os2.getCodePageRange2() & 0xFFFFFFFFL
        };

        // Value from the head table (UInt32)
        SourceTable head = (SourceTable) provider.getTable(IntCodec.tagThree);
        offset += bb.writeUInt32LE(offset, head.getLength());
        ds.base = head.getLength() & 0xFFFFFFFFL;

        // Reserved (4 x UInt32)
        offset += writePadding(offset, bb);

        // Padding (UInt16), then family name with its UInt16 size
        offset += writePadShort(offset, bb);
        // Each name entry is a zero UInt16, a UInt16 length, then the bytes. ds stores the zero in
        // one field and the length in the next.
        ds.width = 0;
        offset += writeBytes(offset, familyName, bb);
        ds.height = familyName.length & 0xFFFF;
        ds.palette = familyName;

        // Padding (UInt16), then style name with its UInt16 size
        offset += writePadShort(offset, bb);
        ds.stride = 0;
        offset += writeBytes(offset, styleName, bb);
        ds.depth = styleName.length & 0xFFFF;
        ds.mask = styleName;

        // Padding (UInt16), then version name with its UInt16 size
        offset += writePadShort(offset, bb);
        ds.rowCount = 0;
        offset += writeBytes(offset, versionName, bb);
        ds.columnCount = versionName.length & 0xFFFF;
        ds.tableData = versionName;

        // Padding (UInt16), then full name with its UInt16 size
        offset += writePadShort(offset, bb);
        ds.markerIndex = 0;
        offset += writeBytes(offset, fullName, bb);
        ds.segmentCount = fullName.length & 0xFFFF;
        ds.buffer = fullName;

        // Padding (UInt16)
        offset += writePadShort(offset, bb);
        ds.readOffset = 0;

        // Empty string size (UInt16)
        offset += writePadShort(offset, bb);
        ds.writeOffset = 0;

        // Fixed value (UInt32) = 0x50475342
        offset += bb.writeUInt32LE(offset, 0x50475342L);

        // Zero (UInt32)
        offset += bb.writeUInt32LE(offset, 0L);

        // Two zero UInt16 values
        offset += writePadShort(offset, bb);
        offset += writePadShort(offset, bb);

        // Two zero UInt32 values
        offset += bb.writeUInt32LE(offset, 0L);
        offset += bb.writeUInt32LE(offset, 0L);

        // Font data at the end of the buffer
        bb.readBytes(offset, dataToWrite, 0, dataToWrite.length);

        return bb;
    }

    /**
     * Compute the total binary file size: the fixed header fields plus the
     * four name strings and the font data.
     */
    private static long computeSize(int familyNameLen, int styleNameLen, int versionNameLen, int fullNameLen, int serializedLen) {
        // The 120 fixed bytes are 110 bytes of header fields plus a 10-byte OS/2 PANOSE array. For
        // example, names of 10, 8, 22 and 18 bytes with 5000 bytes of data give 5178.
        return 100 + familyNameLen * 1 + styleNameLen * 1 + versionNameLen * 1 + fullNameLen * 1 + serializedLen * 1 + 20;
    }

    /**
     * Write the PANOSE classification bytes.
     */
    private static int writeTableData(int offset, Os2Table os2, ByteWriter bb) {
        // The whole PANOSE array is copied, so its length must match the fixed part of
        // computeSize.
        byte[] data = os2.getPanose();
        return bb.readBytes(offset, data, 0, data.length);
    }

    private static int writePadding(int offset, ByteWriter bb) {
        int cursor = offset;
        // Four zero UInt32 values fill the 16-byte reserved block.
        for (int i = 0; i < 4; i++) {
            cursor += bb.writeUInt32LE(cursor, 0L);
        }
        return cursor - offset;
    }

    private static int writeMetricFields(int offset, Os2Table os2, ByteWriter bb) {
        int cursor = offset;
        // Ranges 1 to 4 are written in order, 16 bytes in all.
        cursor += bb.writeUInt32LE(cursor, os2.getUnicodeRange1());
        cursor += bb.writeUInt32LE(cursor, os2.getUnicodeRange2());
        cursor += bb.writeUInt32LE(cursor, os2.getUnicodeRange3());
        cursor += bb.writeUInt32LE(cursor, os2.getUnicodeRange4());
        return cursor - offset;
    }

    private static int writeRangeFields(int offset, Os2Table os2, ByteWriter bb) {
        int cursor = offset;
        // Two code page ranges, 8 bytes.
        cursor += bb.writeUInt32LE(cursor, os2.getCodePageRange1());
        cursor += bb.writeUInt32LE(cursor, os2.getCodePageRange2());
        return cursor - offset;
    }

    private static int writePadShort(int offset, ByteWriter bb) {
        return bb.writeUInt16LE(offset, 0);
    }

    private static int writeBytes(int offset, byte[] data, ByteWriter bb) {
        int cursor = offset;
        // The length prefix keeps only the low 16 bits of data.length.
        cursor += bb.writeUInt16LE(cursor, (short) data.length);
        cursor += bb.readBytes(cursor, data, 0, data.length);
        return cursor - offset;
    }

    /**
     * Swap each pair of bytes in place, turning big-endian UTF-16 text
     * into little-endian.
     *
     * @param data the byte array to swap (modified in place)
     * @return the same array with swapped byte order, or an empty array for null
     */
    private static byte[] swapByteOrder(byte[] data) {
        // A null record yields an empty array, so a missing name is written with length 0.
        if (data == null) return new byte[0];
        // This expects an even length, as UTF-16 text has. Bytes i and i+1 trade places, so 00 41
        // becomes 41 00.
        for (int i = 0; i < data.length; i += 2) {
            byte temp = data[i];
            data[i] = data[i + 1];
            data[i + 1] = temp;
        }
        return data;
    }

    private static ByteWriter createWriter(int size) { return ByteWriter.create(size); }

}
