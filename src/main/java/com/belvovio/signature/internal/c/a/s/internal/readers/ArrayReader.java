package com.belvovio.signature.internal.c.a.s.internal.readers;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.buffer3.Encoding2;

/**
 * Static readers for caller-sized arrays. A length of zero returns an empty result without
 * reading; a negative length throws when the array is created.
 */
public class ArrayReader {
    /// <summary>
    /// Reads and returns an array of Int16.
    /// </summary>
    /// <param name="length">The length of the array to return.</param>
    /// <param name="reader">The <see cref="BinaryReader" /> wrapped around the stream to read from.</param>
    /// <returns>
    /// The array.
    /// </returns>
    public static short[] readShortArray(int length, BinaryReader reader) {
        short[] data = new short[length];
        for (int i = 0; i < data.length; i++) {
            data[i] = reader.readInt16();
        }

        return data;
    }


    /// <summary>
    /// Reads and returns an array of Single.
    /// </summary>
    /// <param name="length">The length of the array to return.</param>
    /// <param name="reader">The <see cref="BinaryReader" /> wrapped around the stream to read from.</param>
    /// <returns>
    /// The array.
    /// </returns>
    public static float[] readFloatArray(int length, BinaryReader reader) {
        float[] data = new float[length];
        for (int i = 0; i < data.length; i++) {
            data[i] = reader.readSingle();
        }

        return data;
    }


    /// <summary>
    /// Reads and returns a string in Unicode encoding.
    /// </summary>
    /// <param name="lengthInChars">The length of the string, <b>in characters</b>.</param>
    /// <param name="reader">The <see cref="BinaryReader" /> wrapped around the stream to read from.</param>
    /// <returns>The string.</returns>
    public static String readString(int lengthInChars, BinaryReader reader) {
        // Two bytes per character: a length of 5 reads 10 bytes.
        byte[] data = reader.readBytes(lengthInChars << 1);
        return Encoding2.getUnicode().getString(data);
    }

    public static String shortsToString(short[] array) {
        // Convert array of UNICODE characters into a string
        byte[] data = new byte[array.length << 1];
        for (int i = 0; i < array.length; i++) {
            // Low byte first, then high byte, the same layout readString takes from the stream.
            // 0x0041 becomes 41 00.
            data[i << 1] = (byte) array[i];
            data[(i << 1) + 1] = (byte) (array[i] >> 8);
        }
        return Encoding2.getUnicode().getString(data);
    }
}
