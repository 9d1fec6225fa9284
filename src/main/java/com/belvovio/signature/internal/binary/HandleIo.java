package com.belvovio.signature.internal.binary;

import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.records4.Bounds;

/**
 * A utility class that provides static methods for reading and writing packed header values.
 */
public final class HandleIo {
    /**
     * Reads a header value packed as 20 high bits and 12 low bits.
     */
    public static Bounds readHandle(DataReader reader) {
        Bounds h = new Bounds();
        int value = reader.readInt();
        h.setMinValue((int) ((value & 0xfffff000L) >> 12));
        h.setMaxValue(value & 0xfff);
        return h;
    }

    /**
     * Writes a header value packed as 20 high bits and 12 low bits.
     */
    public static void writeHandle(Bounds h, BinaryWriter writer) {
        writer.writeInt(((h.getMinValue() & 0xfffff) << 12) | (h.getMaxValue() & 0xfff));
    }
}
