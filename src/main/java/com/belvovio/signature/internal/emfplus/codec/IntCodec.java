package com.belvovio.signature.internal.emfplus.codec;

import com.belvovio.signature.internal.shaded.graphics.imaging.internal.io.BinaryReader;
import com.belvovio.signature.internal.shaded.graphics.imaging.internal.io.BinaryWriter;

/**
 * Int32 Object read/write codec.
 *
 */
public final class IntCodec {

    /**
     * Reads int object structure.
     *
     * @param reader Binary reader.
     *
     * @return int object.
     */
    public static int readInt(BinaryReader reader){
        return reader.readInt32();
    }

    /**
     * Writes int object structure.
     *
     * @param value Object for writing.
     * @param writer Binary writer
     */
    public static void writeInt(int value, BinaryWriter writer){
        writer.writeInt32(value);
    }

    /**
     * Reads int[] object structure.
     *
     * @param count Count of array elements.
     * @param reader Binary reader.
     *
     * @return int[] object.
     */
    public static int[] readInts(int count, BinaryReader reader) {
        int[] rects = new int[count];
        for (int i = 0; i < rects.length; i++) {
            rects[i] = reader.readInt32();
        }

        return rects;
    }

    /**
     * Writes int[] object structure.
     *
     * @param values int[] object for writing.
     * @param writer Binary writer
     */
    public static void writeInts(int[] values, BinaryWriter writer) {
        for (int i = 0; i < values.length; i++) {
            writer.writeInt32(values[i]);
        }
    }

    private IntCodec() {
        // this is utility class
    }
}
