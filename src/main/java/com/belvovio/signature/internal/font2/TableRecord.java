/*
 * Reads and writes one font table-directory entry, a four-byte tag followed by checksum, offset
 * and length as 32-bit integers, and computes table checksums.
 */
package com.belvovio.signature.internal.font2;

import com.belvovio.signature.internal.paths.BinaryWriter;
import com.belvovio.signature.internal.paths.FontDataReader;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class TableRecord {
    public String tag;
    public int checksum;
    public int offset;
    public int length;

    public TableRecord(FontDataReader reader) {
        tag = StringHelper.fromBytes(reader.readBytes(4));
        checksum = reader.readInt32();
        offset = reader.readInt32();
        length = reader.readInt32();
    }

    public final void write(BinaryWriter writer) {
        // Each character is written as its low byte, one byte per character.
        for (int i = 0; i < tag.length(); i++) {
            writer.writeByte((byte) tag.charAt(i));
        }
        writer.writeInt(checksum);
        writer.writeInt(offset);
        writer.writeInt(length);
    }

    /**
     * Sums the data as big-endian 32-bit words, and int overflow wraps the sum modulo 2^32; bytes
     * 00 00 01 02 add 258.
     */
    public static int calculateChecksum(byte[] data, int offset, int length) {
        int sum = 0;
        int pos = offset;
        int fullWords = length / 4;
        for (int i = 0; i < fullWords; i++) {
            int b1 = data[pos++] & 0xFF;
            int b2 = data[pos++] & 0xFF;
            int b3 = data[pos++] & 0xFF;
            int b4 = data[pos++] & 0xFF;
            sum += b4 | (b3 << 8) | (b2 << 16) | (b1 << 24);
        }
        // trailing bytes form a last big-endian word padded with zeros
        int first = (pos < offset + length) ? data[pos++] & 0xFF : 0;
        int second = (pos < offset + length) ? data[pos++] & 0xFF : 0;
        int third = (pos < offset + length) ? data[pos++] & 0xFF : 0;
        // With a length of 6, the two trailing bytes AB CD form the word 0xABCD0000.
        int lastWord = (third << 8) | (second << 16) | (first << 24);
        sum += lastWord;
        return sum;
    }
}
