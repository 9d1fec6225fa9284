package com.belvovio.signature.internal.c.a.a.g.reader;

import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;

public class PrimitiveReader {
    /**
     * Reads the shorts.
     *
     * @param count Items count.
     * @param dr    Value reader.
     * @return Array of shorts.
     */
    public static short[] readShorts(int count, DataReader dr) {
        short[] result = new short[count];
        for (int i = 0; i != result.length; ++i) {
            result[i] = dr.readShort();
        }

        return result;
    }

    /**
     * Reads the floats.
     *
     * @param count Items count.
     * @param dr    Value reader.
     * @return Array of floats.
     */
    public static float[] readFloats(int count, DataReader dr) {
        float[] result = new float[count];
        for (int i = 0; i != result.length; ++i) {
            result[i] = dr.readFloat();
        }

        return result;
    }

    /**
     * Reads the string.
     *
     * @param length Length of line.
     * @param dr     Value reader.
     * @return String data.
     */
    public static String readString(int length, DataReader dr) {
        byte[] buffer = dr.readBytes(length << 1);
        return AsciiEncoding.getInstance().getString(buffer);
    }

    /**
     * Encodes the string.
     *
     * @param chars Source characters.
     * @return String representation.
     */
    public static String encodeString(final short[] chars) {
        byte[] buffer = new byte[(chars.length << 1)];
        for (int i = 0; i != chars.length; ++i) {
            buffer[i << 1] = (byte) chars[i];
            buffer[(i << 1) + 1] = (byte) (chars[i] >> 8);
        }

        return AsciiEncoding.getInstance().getString(buffer);
    }
}
