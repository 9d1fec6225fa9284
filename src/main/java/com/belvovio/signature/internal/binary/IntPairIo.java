package com.belvovio.signature.internal.binary;

import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.records4.Size2;

/**
 * A utility class that provides static methods for reading and writing integer pair records.
 */
public final class IntPairIo {
    /**
     * Reads a 2D size-like integer record.
     */
    public static Size2 readIntPair(DataReader reader) {
        Size2 d = new Size2();
        d.setWidth(reader.readInt());
        d.setHeight(reader.readInt());
        return d;
    }

    /**
     * Writes a 2D size-like integer record.
     */
    public static void writeIntPair(Size2 d, BinaryWriter writer) {
        writer.writeInt(d.getWidth());
        writer.writeInt(d.getHeight());
    }
}
