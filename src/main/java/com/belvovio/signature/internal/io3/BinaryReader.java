package com.belvovio.signature.internal.io3;

import com.belvovio.signature.internal.core.shared.lib.internal.interop.TypeOps;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.core.shared.lib.internal.ms.System.Text.Encoding;

/**
 * Utilities for reading from streams.
 */
public class BinaryReader {

    ////////////////////////////////////////////////////////////////
    //// Static Methods for Reading Primitive Types ////
    ////////////////////////////////////////////////////////////////

    /**
     * Reads an array of shorts from the stream.
     *
     * @param reader The reader.
     * @return The read value.
     */
    public static short[] readShorts(int len, com.belvovio.signature.internal.core.shared.lib.internal.io.BinaryReader reader) {
        // A length of zero reads nothing; a negative length throws NegativeArraySizeException.
        short[] results = new short[len];

        for (int i = 0; i < results.length; i++)
            results[i] = reader.readInt16();

        return results;
    }

    /**
     * Reads an array of ints from the stream.
     *
     * @param reader The reader.
     * @return The read value.
     */
    public static int[] readInts(int len, com.belvovio.signature.internal.core.shared.lib.internal.io.BinaryReader reader) {
        int[] results = new int[len];

        for (int i = 0; i < results.length; i++) {
            results[i] = reader.readInt32();
        }

        return results;
    }

    /**
     * Moves the stream forward to the next multiple of the given size.
     */
    public static void alignStream(AsyncStream stream, int size) {
        // Position 13 with size 4 gives offset 1, so 3 bytes are skipped to reach 16; an already
        // aligned stream does not move.
        int offset = (int) (stream.getPosition() % size);

        if (offset > 0)
            stream.seek(size - offset, 1);
    }

    /**
     * Reads an array of floats from the stream.
     *
     * @param reader The reader.
     * @return The read value.
     */
    public static float[] readFloats(int len, com.belvovio.signature.internal.core.shared.lib.internal.io.BinaryReader reader) {
        float[] results = new float[len];

        for (int i = 0; i < results.length; i++) {
            results[i] = reader.readSingle();
        }

        return results;
    }

    /**
     * Reads a Unicode string.
     *
     * @param maxLen Maximum length.
     * @param reader The reader.
     * @return The read string.
     */
    public static String readString(int maxLen, com.belvovio.signature.internal.core.shared.lib.internal.io.BinaryReader reader) {
        // maxLen counts 16-bit units, so twice as many bytes are read; maxLen 10 reads 20 bytes.
        byte[] b = reader.readBytes(maxLen << 1);
        return Encoding.getUnicode().getString(b);
    }

    /**
     * Reads a Unicode string, terminated with null. If the input does not
     * contain a null, all but the last byte of the input is used.
     *
     * @param b The read bytes.
     * @return The string.
     */
    public static String readNullTerminatedString(byte[] b) {
        // With no terminator, only the final byte is dropped from the decoded range.
        int len = b.length - 1;

        // Stopping at length - 1 keeps b[i + 1] in bounds for an odd byte count.
        for (int i = 0; i < b.length - 1; i += 2) {
            // Only pairs at even offsets count as a terminator, so a zero pair straddling two code
            // units is ignored.
            if (TypeOps.convertTo(b[i], 6) == 0 && TypeOps.convertTo(b[i + 1], 6) == 0) {
                len = i;
                break;
            }
        }

        return Encoding.getUnicode().getString(b, 0, len);
    }

    /**
     * Converts an array of chars to a 16 bit Unicode string.
     *
     * @param sc The array of shorts.
     * @return The Unicode string.
     */
    public static String toUnicodeString(short[] sc) {
        byte[] bytes = new byte[sc.length << 1];

        for (int i = 0; i < sc.length; i++) {
            // Low byte then high byte, the little-endian order the Unicode encoding decodes;
            // 0x0041 becomes bytes 41 00.
            bytes[i << 1] = (byte) sc[i];
            bytes[(i << 1) + 1] = (byte) (sc[i] >> 8);
        }

        return Encoding.getUnicode().getString(bytes);
    }
}
