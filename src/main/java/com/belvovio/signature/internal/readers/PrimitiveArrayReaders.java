/*
 * Reads arrays of numbers, and text decoded with Encoding2's Unicode encoding, from a BinaryReader
 * or a byte buffer. It also moves a stream forward to an alignment boundary. Each array reader
 * sizes the array from its count and fills it in order.
 */
package com.belvovio.signature.internal.readers;

import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;

public class PrimitiveArrayReaders {
    public static short[] readShortArray(int count, BinaryReader reader) {
        short[] values = new short[count];
        for (int i = 0; i < values.length; i++) {
            values[i] = reader.readInt16();
        }
        return values;
    }

    public static int[] readIntArray(int count, BinaryReader reader) {
        int[] values = new int[count];
        for (int i = 0; i < values.length; i++) {
            // Reads unsigned 16-bit values into ints, so they stay in the range 0 to 65535 rather
            // than turning negative.
            values[i] = reader.readUInt16();
        }
        return values;
    }

    public static long[] readLongArray(long count, BinaryReader reader) {
        long[] values = new long[(int) (4294967295L & count)];
        for (int i = 0; i < values.length; i++) {
            values[i] = reader.readUInt32();
        }
        return values;
    }

    public static void alignStream(Stream2 stream, int alignment) {
        // The remainder is how far the stream sits past the last boundary: position 10 with
        // alignment 4 gives 2, so the seek amount is 2 and the target is 12. An aligned position
        // skips the seek.
        int bytesToMoveForward = (int) (stream.getPosition() % alignment);
        if (bytesToMoveForward > 0) {
            stream.seek(alignment - bytesToMoveForward, 1);
        }
    }

    public static float[] readFloatArray(int count, BinaryReader reader) {
        float[] values = new float[count];
        for (int i = 0; i < values.length; i++) {
            values[i] = reader.readSingle();
        }
        return values;
    }

    public static float[] readFloatArrayLong(long count, BinaryReader reader) {
        return readFloatArray((int) count, reader);
    }

    public static String readString(int buffersize, BinaryReader reader) {
        // buffersize counts characters, so twice as many bytes are read: 5 characters take 10
        // bytes.
        return Encoding2.getUnicode().getString(reader.readBytes(buffersize << 1));
    }

    public static String readStringLong(long buffersize, BinaryReader reader) {
        return readString((int) buffersize, reader);
    }

    public static String decodeUtf16(byte[] buffer) {
        int i = 0;
        // stop at the first two-byte null terminator
        while (true) {
            // Stops at a zero pair or when fewer than two bytes remain, so an odd trailing byte is
            // left out. For bytes 41 00 42 00 00 00 43 00, only the first four are decoded.
            if (i >= buffer.length - 1) {
                break;
            } else if ((buffer[i] & 255) != 0 || (buffer[i + 1] & 255) != 0) {
                i += 2;
            } else {
                break;
            }
        }
        return Encoding2.getUnicode().getString(buffer, 0, i);
    }

    public static String shortsToString(short[] values) {
        byte[] buffer = new byte[values.length << 1];
        for (int i = 0; i < values.length; i++) {
            // Each value's low byte comes before its high byte, so 0x0141 becomes 41 01.
            buffer[i << 1] = (byte) values[i];
            buffer[(i << 1) + 1] = (byte) (values[i] >> 8);
        }
        return Encoding2.getUnicode().getString(buffer);
    }
}
