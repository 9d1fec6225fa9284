package com.belvovio.signature.internal.binary.records;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;

/**
 * Low-level helper methods for reading and writing array records.
 */
public final class ArrayIo {
    public static short[] readShortArray(int size, DataReader reader) {
        short[] array = new short[size];
        for (int i = 0; i < array.length; i++) {
            array[i] = reader.readShort();
        }
        return array;
    }

    public static void writeShortArray(short[] array, BinaryWriter writer) {
        for (int i = 0; i < array.length; i++) {
            writer.writeShort(array[i]);
        }
    }

    public static int[] readIntArray(int size, DataReader reader) {
        int[] array = new int[size];
        for (int i = 0; i < array.length; i++) {
            array[i] = reader.readInt();
        }
        return array;
    }

    public static int totalLength(Point2[][] tables) {
        int result = 0;
        for (int i = 0; i < tables.length; i++) {
            result += tables[i].length;
        }
        return result;
    }

    public static void writeRowLengths(BinaryWriter writer, Point2[][] tables) {
        for (int i = 0; i < tables.length; i++) {
            writer.writeInt(tables[i].length);
        }
    }

    /**
     * Aligns the stream prior to reading.
     *
     * @param reader The reader.
     * @param align  The align value.
     */
    public static void skipToAlignment(DataReader reader, int align) {
        int alignOffset = (int) (reader.getStream().getPosition() % align);
        if (alignOffset > 0) {
            // origin 1: relative to the current position
            reader.getStream().seek(align - alignOffset, 1);
        }
    }

    /**
     * Aligns the stream prior to writing.
     *
     * @param writer The writer.
     * @param align  The align value.
     */
    public static void writeAlignmentPadding(BinaryWriter writer, int align) {
        int alignOffset = (int) (writer.getBaseStream().getPosition() % align);
        if (alignOffset > 0) {
            writer.writeBytes(new byte[align - alignOffset]);
        }
    }

    /**
     * Writes a block of zeros.
     *
     * @param writer The writer.
     * @param size   The size.
     */
    public static void writeZeroPadding(BinaryWriter writer, int size) {
        if (size > 0) {
            writer.writeBytes(new byte[size]);
        }
    }

    /**
     * Returns the number of bytes required to align the stream.
     *
     * @param writer The writer.
     * @param skip   The skip value.
     * @param align  The align.
     * @return The number of bytes required to align the stream.
     */
    public static int streamAlignmentPadding(BinaryWriter writer, int skip, int align) {
        int result = (int) ((writer.getBaseStream().getPosition() + skip) % align);
        if (result != 0) {
            result = align - result;
        }
        return result;
    }

    /**
     * Returns how many bytes are needed to align a value with specified size prior to writing. For instance: 1 - will
     * align the following bytes on 1 byte boundary (alignBegin=1); 2 - will align the following bytes on 2 bytes
     * boundary (alignBegin=2); etc.
     *
     * @param size       The value size.
     * @param alignBegin Alignment size.
     * @return Alignment bytes.
     */
    public static int alignmentPadding(int size, int alignBegin) {
        int result = size % alignBegin;
        if (result != 0) {
            result = alignBegin - result;
        }
        return result;
    }

    /**
     * Reads an array of floats.
     *
     * @param size   The size.
     * @param reader The reader.
     * @return An array of floats.
     */
    public static float[] readFloatArray(int size, DataReader reader) {
        float[] array = new float[size];
        for (int i = 0; i < array.length; i++) {
            array[i] = reader.readFloat();
        }
        return array;
    }

    /**
     * Writes an array of floats.
     *
     * @param array  The array.
     * @param writer The writer.
     */
    public static void writeFloatArray(float[] array, BinaryWriter writer) {
        for (int i = 0; i < array.length; i++) {
            writer.writeFloat(array[i]);
        }
    }

    /**
     * Reads an UTF-16 string.
     *
     * @param size   The size.
     * @param reader The reader.
     * @return The UTF-16 string.
     */
    public static String readString(int size, DataReader reader) {
        byte[] buffer = reader.readBytes(size << 1);
        return AsciiEncoding.getAscii().decode(buffer);
    }

    /**
     * Writes an UTF-16 string.
     *
     * @param str    The string.
     * @param writer The writer.
     */
    public static void writeString(String str, BinaryWriter writer) {
        byte[] buffer = AsciiEncoding.getAscii().encode(str);
        writer.writeBytes(buffer, 0, buffer.length);
    }

    /**
     * Encodes a string as byte array.
     *
     * @param str The string.
     * @return The byte array.
     */
    public static byte[] encodeString(String str) {
        return AsciiEncoding.getAscii().encode(str);
    }

    /**
     * Decodes a byte array into string.
     *
     * @param buffer The byte array.
     * @return The string.
     */
    public static String decodeString(byte[] buffer) {
        // UCS-2 buffer - look for a double zero to terminate the string.
        int index = buffer.length - 1;
        for (int i = 0; i < buffer.length - 1; i += 2) {
            if ((buffer[i] & 0xFF) == 0 && (buffer[i + 1] & 0xFF) == 0) {
                index = i;
                break;
            }
        }
        return AsciiEncoding.getAscii().decode(buffer, 0, index);
    }

    /**
     * Encodes a string into a 64 byte array - UCS-2 encoding.
     *
     * @param str The string.
     * @return The byte array.
     */
    public static byte[] encodeFixed64(String str) {
        byte[] buffer = new byte[64];
        AsciiEncoding.getAscii().encode(str, 0, str.length(), buffer, 0);
        return buffer;
    }
}
