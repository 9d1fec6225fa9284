package com.belvovio.signature.internal.binary.records;

import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;

/**
 * Low-level helper routines for reading and writing colors.
 */
public final class ColorIo {

    /**
     * Reads a COLORREF value.
     *
     * @param reader The reader.
     * @return An ARGB value.
     */
    public static int readColorRef(DataReader reader) {
        int r = reader.readByte() & 0xFF;
        int g = reader.readByte() & 0xFF;
        int b = reader.readByte() & 0xFF;
        int a = reader.readByte() & 0xFF;
        return (255 << 24) | (r << 16) | (g << 8) | b;
    }

    /**
     * Writes a COLORREF value.
     *
     * @param writer The writer.
     * @param value  The ARGB value.
     */
    public static void writeColorRef(BinaryWriter writer, int value) {
        writer.writeByte((byte) ((value >> 16) & 0xFF));
        writer.writeByte((byte) ((value >> 8) & 0xFF));
        writer.writeByte((byte) (value & 0xFF));
        writer.writeByte((byte) 0);
    }
}
