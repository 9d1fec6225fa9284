/*
 * Reads and writes a MetafileHeader made of a signature word, an entry count and that many 32-bit
 * entries. Reading stops right after the signature when it is not the expected value, and the
 * header's other fields keep their defaults.
 */
package com.belvovio.signature.internal.imaging.core.platform.drawing.codecs;

import java.util.Arrays;

import com.belvovio.signature.internal.c.a.a.g.exceptions3.UnsupportedFormatException;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.drawing.text.core.records.MetafileHeader;

public final class IndexedColorCodec {
    public static MetafileHeader readIndexedColors(DataReader reader) {
        MetafileHeader metafileHeader = new MetafileHeader();
        int signature = reader.readInt32();
        // entries follow only when the expected signature is present
        if (signature != 0x08007664)
            return metafileHeader;

        // The size read here is an entry count, not a byte length; each entry takes 4 bytes.
        metafileHeader.setSize(reader.readInt32());
        metafileHeader.setSignature(signature);

        int size = metafileHeader.getSize();
        // A negative count is rejected before any allocation. A count of 0 gives an empty array.
        if (size < 0)
            throw new UnsupportedFormatException("Invalid entry count.");

        metafileHeader.setEntries(readInt32Array(reader, size));
        return metafileHeader;
    }

    /**
     * The array starts at no more than 1024 slots and doubles as needed, so memory grows with the
     * entries actually read rather than being reserved from the declared count. For example, a
     * count of 3000 grows the array from 1024 to 2048 to 3000.
     */
    private static int[] readInt32Array(DataReader reader, int count) {
        int[] values = new int[Math.min(count, 1024)];
        for (int i = 0; i < count; i++) {
            if (i == values.length) {
                values = Arrays.copyOf(values, (int) Math.min((long) count, (long) values.length * 2));
            }
            values[i] = reader.readInt32();
        }
        return values;
    }

    public static void writeIndexedColors(BinaryWriter writer, MetafileHeader metafileHeader) {
        // Signature and count are written unconditionally, then getSize() entries are taken from
        // the entries array.
        writer.writeInt(metafileHeader.getSignature());
        writer.writeInt(metafileHeader.getSize());
        for (int i = 0; i < metafileHeader.getSize(); i++) {
            writer.writeInt(metafileHeader.getEntries()[i]);
        }
    }
}
