/*
 * Reads and writes one 16-byte table directory record through the BinaryReader and BinaryWriter
 * helpers: a four-character tag followed by offset, size and count as 32-bit integers.
 * computeChecksum adds a byte range up as 32-bit words, with the sum wrapping on int overflow.
 */
package com.belvovio.signature.internal.c.a.pd.internal.font4;

import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BinaryWriter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class TableRecord {
    public String tag;
    public int offset;
    public int size;
    public int count;

    public static final int ENTRY_SIZE = 16;

    public TableRecord(BinaryReader reader) {
        tag = StringHelper.fromChars(reader.readAsChars(4));
        offset = reader.readInt();
        size = reader.readInt();
        count = reader.readInt();
    }

    public void write(BinaryWriter writer) {
        for (int i = 0; i < tag.length(); ++i) {
            // One byte per char, so the tag must hold four chars of code 0 to 255 for the record
            // to stay ENTRY_SIZE bytes.
            writer.writeByte((byte) tag.charAt(i));
        }
        writer.writeInt(offset);
        writer.writeInt(size);
        writer.writeInt(count);
    }

    // Sums big-endian 32-bit words; a trailing partial word is zero-padded.
    public static int computeChecksum(byte[] bytes, int offset, int length) {
        int sum = 0;
        int i = offset;
        int iter = length / 4;

        for (int n = 0; n < iter; ++n) {
            sum += ((bytes[i++] & 0xFF) << 24) | ((bytes[i++] & 0xFF) << 16) | ((bytes[i++] & 0xFF) << 8) | ((bytes[i++] & 0xFF));
        }

        // Example: length 6 gives one full word, then b1 and b2 from the last two bytes and b3 as
        // 0; a length that is a multiple of 4 adds 0 here.
        int b1 = i < offset + length ? bytes[i++] & 0xFF : 0;
        int b2 = i < offset + length ? bytes[i++] & 0xFF : 0;
        int b3 = i < offset + length ? bytes[i++] & 0xFF : 0;

        sum += (b1 << 24) | (b2 << 16) | (b3 << 8);
        return sum;
    }
}
