package com.belvovio.signature.internal.binary;

import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.c.a.a.g.records4.Bytes;

/**
 * A utility class that provides static methods for reading and writing raw byte records.
 */
public final class RawBytesIo {
    /**
     * Wraps raw bytes into a record.
     */
    public static Bytes readRawBytes(byte[] data) {
        Bytes d = new Bytes();
        d.setData(data);
        return d;
    }

    /**
     * Writes a raw bytes record.
     */
    public static void writeRawBytes(Bytes d, BinaryWriter writer) {
        writer.writeBytes(d.getData(), 0, d.getData().length);
    }
}
