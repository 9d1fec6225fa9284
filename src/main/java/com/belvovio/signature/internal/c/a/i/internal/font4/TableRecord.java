/*
 * Reads and writes one 16-byte font table directory entry of tag, checksum, offset and length. It
 * also computes a table checksum as the wrapping 32-bit sum of big-endian words.
 */
package com.belvovio.signature.internal.c.a.i.internal.font4;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.thirdparty.vendor.platform.internal.fonts6.BinaryReader;
import com.belvovio.signature.internal.fonts6.BinaryWriter;

public class TableRecord {

    public static final int RECORD_SIZE = 16;
    public String tag;
    public int checksum;
    public int offset;
    public int length;

    public TableRecord(BinaryReader reader) {
        // The tag comes from four padded characters read from the stream.
        tag = StringFormatter.fromChars(reader.readPaddedChars(4));
        checksum = reader.readInt32();
        offset = reader.readInt32();
        length = reader.readInt32();
    }

    public final void write(BinaryWriter writer) {

        // Each tag character is written as its low 8 bits; a four-character tag keeps the entry at
        // RECORD_SIZE bytes.
        int len = tag.length();
        for (int i = 0; i < len; i++) {
            writer.writeByte((byte) tag.charAt(i));
        }
        writer.writeInt32(checksum);
        writer.writeInt32(offset);
        writer.writeInt32(length);
    }

    /**
     * Sums big-endian 32-bit words with int overflow wrapping, padding a short last word with
     * zeros. For example, the six bytes 00 00 00 01 02 03 give 1 + 0x02030000.
     */
    public static int calculateChecksum(byte[] bytes, int offset, int count) {
        int sum = 0;

        int p = offset;
        int remaining = count;
        while (remaining >= 4) {

            int v1 = bytes[p++];
            int v2 = bytes[p++];
            int v3 = bytes[p++];
            int v4 = bytes[p++];

            sum += ((v1 & 255) << 24) | ((v2 & 255) << 16) | ((v3 & 255) << 8) | (v4 & 255);

            remaining -= 4;
        }

        // Up to three trailing bytes, padded with zeros to a full word.
        int v1 = 0;
        if (p < offset + count) {
            v1 = bytes[p++] & 255;
        }


        int v2 = 0;
        if (p < offset + count) {
            v2 = bytes[p++] & 255;
        }


        int v3 = 0;
        if (p < offset + count) {
            v3 = bytes[p] & 255;
        }


        // When count is a multiple of 4, all three values stay 0 and nothing is added.
        sum += ((v1 & 255) << 24) | ((v2 & 255) << 16) | ((v3 & 255) << 8);

        return sum;
    }
}
