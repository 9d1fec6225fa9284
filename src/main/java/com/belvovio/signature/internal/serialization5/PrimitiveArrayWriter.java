/*
 * Writes primitive arrays element by element, and strings as encoded bytes, to a BinaryWriter;
 * most array methods ignore a null array.
 */
package com.belvovio.signature.internal.serialization5;

import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class PrimitiveArrayWriter {
    public static void writeShorts(short[] data, BinaryWriter writer) {
        if (data == null) return;
        for (short value : data) writer.write(value);
    }

    public static void writeUnsignedShorts(int[] data, BinaryWriter writer) {
        if (data == null) return;
        for (int i = 0; i < data.length; i++) {
            // The mask keeps the low 16 bits, so 70000 is written as 4464 and -1 as 65535.
            writer.write(data[i] & 0xFFFF);
        }
    }

    public static void writeLongs(BinaryWriter writer, long[] value) {
        if (value == null) return;
        for (long item : value) {
            writer.write(item);
        }
    }

    public static void writeFloats(float[] record, BinaryWriter writer) {
        // This method has no null guard, so the caller must pass a non-null array.
        for (float v : record) {
            writer.write(v);
        }
    }

    public static void writeString(String value, BinaryWriter w) {
        // The bytes come from Encoding2.getDefault(), so the output depends on that default
        // encoding.
        w.write(Encoding2.getDefault().getBytes(value));
    }
}
