/*
 * Writes records whose header is a varint record id followed, when there is a payload, by a varint
 * payload length and the payload bytes. Instances keep their payload in data, which helpers such
 * as writeString, writeDateTime and fillBytes fill at given offsets before writeTo emits the
 * record. The static helpers build a whole record and write it straight to a BinaryStream.
 * writeVarInt is the shared encoder for ids and lengths.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.platform.system.ByteConverter;
import com.belvovio.signature.internal.shapes4.platform.system.io.BinaryStream;

class BiffRecord2 {
    byte[] data;
    protected int recordId;

    protected BiffRecord2() {
    }

    BiffRecord2(int id) {
        this.recordId = id;
    }

    BiffRecord2(int id, int stringConstantId) {
        this.recordId = id;
        // The payload is the four bytes ByteConverter produces for stringConstantId.
        this.data = ByteConverter.getInt32Bytes(stringConstantId);
    }

    void writeTo(BinaryStream stream) throws Exception {
        byte[] tempPtg = new byte[8];
        int cursor = 0;
        cursor = writeVarInt(tempPtg, 0, this.recordId);
        if (this.data != null) {
            cursor = writeVarInt(tempPtg, cursor, this.data.length);
            stream.write(tempPtg, 0, cursor);
            stream.write(this.data, 0, this.data.length);
        } else {
            // With no payload, the extra byte is the still-zero next slot of tempPtg, written
            // after the id as a zero length.
            stream.write(tempPtg, 0, cursor + 1);
        }
    }

    /**
     * data must already be allocated with room for index + amount bytes.
     */
    void fillBytes(int index, int amount, byte value) {
        for (int a = 0; a < amount; a++) {
            this.data[index + a] = value;
        }
    }

    static void writeEmptyRecord(int recordId, BinaryStream stream) throws Exception {
        byte[] tempPtg = new byte[5];
        // The id is followed by one zero byte, the empty-length marker.
        stream.write(tempPtg, 0, writeVarInt(tempPtg, 0, recordId) + 1);
    }

    static void writeBytesRecord(int recordId, byte[] bytes, BinaryStream stream) throws Exception {
        byte[] tempPtg = new byte[8];
        int cursor = 0;
        cursor = writeVarInt(tempPtg, cursor, recordId);
        cursor = writeVarInt(tempPtg, cursor, bytes.length);
        stream.write(tempPtg, 0, cursor);
        stream.write(bytes, 0, bytes.length);
    }

    static void writeStringRecord(int recordId, String value, BinaryStream stream) throws Exception {
        byte[] tempPtg = new byte[12 + (value.length() * 2)];
        int cursor = 0;
        cursor = writeVarInt(tempPtg, cursor, recordId);
        // The declared payload length counts a 4-byte prefix plus two bytes per character, so "ab"
        // declares 8. The buffer size of 12 + 2 × length leaves room for the id and length varints
        // ahead of it.
        cursor = writeVarInt(tempPtg, cursor, 4 + (value.length() * 2));
        cursor = UnicodeStringWriter.writeString(tempPtg, cursor, value);
        stream.write(tempPtg, 0, cursor);
    }

    static void writeCountedBytes(int recordId, int value, int bytes, BinaryStream stream) throws Exception {
        byte[] tempPtg = new byte[7];
        int cursor = 0;
        cursor = writeVarInt(tempPtg, cursor, recordId);
        // Unlike the other records, the length here is a single raw byte. The payload is the first
        // bytes of ByteConverter's four-byte encoding of value, so bytes must be 0 to 4.
        tempPtg[cursor++] = (byte) bytes;
        byte[] bytesPtg = ByteConverter.getInt32Bytes(value);
        System.arraycopy(bytesPtg, 0, tempPtg, cursor, bytes);
        cursor += bytes;
        stream.write(tempPtg, 0, cursor);
    }

    /**
     * Emits seven bits per byte, lowest group first, and sets the high bit on every byte but the
     * last. For example, 300 gives 0xAC then 0x02 and returns cursor + 2, while 0 gives a single
     * 0x00. Returns the cursor just past the last byte written.
     */
    static int writeVarInt(byte[] data, int cursor, int value) {
        int i = value;
        int v;
        while (true) {
            int n = i % 128;
            int r = i / 128;
            if (r > 0) {
                data[cursor++] = (byte) (n | 0x80);
                i = r;
            } else {
                v = n;
                break;
            }
        }
        data[cursor++] = (byte) v;
        return cursor;
    }

    /**
     * Writes a 4-byte prefix at cursor: all 0xFF for null, all zero for an empty string, otherwise
     * the character count followed by the bytes from Encoding.getUnicode(). Returns the cursor
     * after what was written.
     */
    protected int writeString(String value, int cursor) {
        int c = cursor;
        if (value == null) {
            for (int a = 0; a < 4; a++) {
                this.data[c++] = -1;
            }
        } else if (value.length() == 0) {
            for (int a = 0; a < 4; a++) {
                this.data[c++] = 0;
            }
        } else {
            System.arraycopy(ByteConverter.getInt32Bytes(value.length()), 0, this.data, c, 4);
            c += 4;
            byte[] bytes = Encoding.getUnicode().getBytes(value);
            System.arraycopy(bytes, 0, this.data, c, bytes.length);
            c += bytes.length;
        }
        return c;
    }

    /**
     * Fills 8 bytes: two for the year, then one byte each for month, day, hour, minute and second,
     * then the day of week with 0 stored as 7.
     */
    protected void writeDateTime(DateTime dateTime, int cursor) {
        System.arraycopy(ByteConverter.getInt32Bytes(dateTime.getYear()), 0, this.data, cursor, 2);
        this.data[cursor + 2] = (byte) dateTime.getMonth();
        this.data[cursor + 3] = (byte) dateTime.getDay();
        this.data[cursor + 4] = (byte) dateTime.getHour();
        this.data[cursor + 5] = (byte) dateTime.getMinute();
        this.data[cursor + 6] = (byte) dateTime.getSecond();
        int d = dateTime.getDayOfWeek();
        this.data[cursor + 7] = (byte) (d == 0 ? 7 : d);
    }

    /**
     * Fills an 8-byte color block. Types 0 and 1 only store nxf in the second byte and leave the
     * rest untouched. Types 2, 3 and 4 set a kind byte, and 3 and 4 also store getValue in the
     * second byte. All three then reach the tail, which writes the tint, the RGB bytes and 0xFF in
     * the last byte, and sets bit 0 of the kind byte. So type 2 ends as 0x05, type 3 as 0x03 and
     * type 4 as 0x07.
     */
    static void writeCellValue(byte[] bytes, int cursor, LineFormat2 value, int nxf, Workbook workbook) {
        switch (value.getType()) {
            case 0:
            case 1:
                bytes[cursor + 1] = (byte) nxf;
                return;
            case 2:
                bytes[cursor] = 0x05;
                break;
            case 3:
                bytes[cursor] = 0x3;
                bytes[cursor + 1] = (byte) value.getValue();
                break;
            case 4:
                bytes[cursor] = 0x6;
                bytes[cursor + 1] = (byte) value.getValue();
                break;
        }
        // The tint is scaled to a 16-bit value, so 0.5 becomes 16383 and -1 becomes -32767.
        byte[] part = ByteConverter.getInt16Bytes((short) (value.getTint() * Short.MAX_VALUE));
        System.arraycopy(part, 0, bytes, cursor + 2, 2);
        // nxf is reused here to hold the resolved RGB, which is stored as red, green and blue from
        // bits 23–16, 15–8 and 7–0.
        nxf = value.getRgb(workbook);
        bytes[cursor + 4] = (byte) ((nxf & 0xff0000) >> 16);
        bytes[cursor + 5] = (byte) ((nxf & 0xff00) >> 8);
        bytes[cursor + 6] = (byte) (nxf & 0x00ff);
        bytes[cursor + 7] = -1;
        bytes[cursor] = (byte) (bytes[cursor] | 0x1);
    }

    /**
     * Bytes 2 and 3 are never written, and for false bytes 4 to 6 keep their prior contents.
     */
    static void writeBoolCell(byte[] bytes, int cursor, int nxf, boolean value) {
        bytes[cursor] = 0x3;
        bytes[cursor + 1] = (byte) nxf;
        if (value) {
            bytes[cursor + 4] = -1;
            bytes[cursor + 5] = -1;
            bytes[cursor + 6] = -1;
        }
        bytes[cursor + 7] = -1;
    }

    void copyFrom(BiffRecord2 rec) {
        this.recordId = rec.recordId;
        // A fresh array is allocated so later edits to one record's data do not show in the other;
        // rec.data must be non-null.
        this.data = new byte[rec.data.length];
        System.arraycopy(rec.data, 0, this.data, 0, rec.data.length);
    }
}
