/*
 * Reads and writes Points values in the same layout as ArrayIo: an int count, then that many
 * 4-byte floats, with the count checked against the bytes left in the stream.
 */
package com.belvovio.signature.internal.binary;

import com.belvovio.signature.internal.shaded.vendor.lib.graphics.codecs.ArrayCodec;
import com.belvovio.signature.internal.c.a.a.g.exceptions3.UnsupportedFormatException;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.records4.Points;

/**
 * A utility class that provides static methods for reading and writing length-prefixed array records.
 */
public final class ByteArrayIo {
    /**
     * Reads a length-prefixed array record.
     */
    public static Points readByteArray(DataReader reader) {
        Points d = new Points();
        int length = reader.readInt();
        checkLength(length, reader);
        float[] values = ArrayCodec.readFloatArray(length, reader);
        d.setValues(values);
        return d;
    }

    /**
     * Negative counts, and counts needing more than the remaining bytes, are rejected. A count of
     * 5 needs 20 bytes, so a stream with 16 bytes left throws.
     */
    private static void checkLength(int length, DataReader reader) {
        long remaining = reader.getStream().getLength() - reader.getStream().getPosition();
        if (length < 0 || (long) length * 4 > remaining) {
            throw new UnsupportedFormatException("Invalid array length.");
        }
    }

    /**
     * Writes a length-prefixed array record.
     */
    public static void writeByteArray(Points d, BinaryWriter writer) {
        // The count written is the array length, so reading back yields an array of the same size.
        writer.writeInt(d.getValues().length);
        ArrayCodec.writeFloatArray(d.getValues(), writer);
    }
}
