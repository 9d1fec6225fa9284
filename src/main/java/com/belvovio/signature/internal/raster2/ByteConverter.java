/*
 * Serializes float, double, long, int and short values to big-endian byte order and reads such
 * bytes back. Each value can be returned as a fresh array or written into a caller's array at an
 * offset, and the readers check for a null array and an out-of-range index. Integer types are
 * split and joined with shifts and 0xFF masks, most significant byte first. Float and double take
 * the bytes BinaryConverter produces and reverse them, and the readers reverse them again before
 * calling BinaryConverter, so each reader undoes the reordering done by the matching writer. The
 * write methods check nothing, so a null array or a too-short span throws from the array access
 * itself.
 */
package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.arrayutil.BinaryConverter;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

/**
 * Converts base data types to and from big-endian byte arrays.
 */
@SuppressWarnings({"WeakerAccess"})
public class ByteConverter {

    // Takes the four bytes BinaryConverter produces for the float and stores them in reverse
    // order; readSingle reverses them back.
    public static byte[] toBigEndianBytes(float value) {
        byte[] buffer = BinaryConverter.getBytes(value);
        byte[] res = new byte[4];
        res[0] = buffer[3];
        res[1] = buffer[2];
        res[2] = buffer[1];
        res[3] = buffer[0];
        return res;
    }

    // Same reversal as the float overload, over eight bytes; readDouble is its inverse.
    public static byte[] toBigEndianBytes(double value) {
        byte[] buffer = BinaryConverter.getBytes(value);
        byte[] res = new byte[8];
        res[0] = buffer[7];
        res[1] = buffer[6];
        res[2] = buffer[5];
        res[3] = buffer[4];
        res[4] = buffer[3];
        res[5] = buffer[2];
        res[6] = buffer[1];
        res[7] = buffer[0];
        return res;
    }

    // Byte k holds bits (56 - 8k) to (63 - 8k), so 0x0102030405060708L gives 01 02 03 04 05 06 07
    // 08; the & 0xFF keeps only the selected byte after the arithmetic shift copies the sign bit
    // downward.
    public static byte[] toBigEndianBytes(long value) {
        byte[] res = new byte[8];

        res[0] = (byte) ((value >> 56) & 0xFF);
        res[1] = (byte) ((value >> 48) & 0xFF);
        res[2] = (byte) ((value >> 40) & 0xFF);
        res[3] = (byte) ((value >> 32) & 0xFF);
        res[4] = (byte) ((value >> 24) & 0xFF);
        res[5] = (byte) ((value >> 16) & 0xFF);
        res[6] = (byte) ((value >> 8) & 0xFF);
        res[7] = (byte) (value & 0xFF);

        return res;
    }

    // Produces exactly the same bytes as toBigEndianBytes(long).
    public static byte[] toBigEndianBytesAlt(long value) {
        byte[] res = new byte[8];

        res[0] = (byte) ((value >> 56) & 0xFF);
        res[1] = (byte) ((value >> 48) & 0xFF);
        res[2] = (byte) ((value >> 40) & 0xFF);
        res[3] = (byte) ((value >> 32) & 0xFF);
        res[4] = (byte) ((value >> 24) & 0xFF);
        res[5] = (byte) ((value >> 16) & 0xFF);
        res[6] = (byte) ((value >> 8) & 0xFF);
        res[7] = (byte) (value & 0xFF);

        return res;
    }

    // Four bytes, most significant first: 0x11223344 gives 11 22 33 44 and -1 gives FF FF FF FF.
    public static byte[] toBigEndianBytes(int value) {
        byte[] res = new byte[4];

        res[0] = (byte) ((value >> 24) & 0xFF);
        res[1] = (byte) ((value >> 16) & 0xFF);
        res[2] = (byte) ((value >> 8) & 0xFF);
        res[3] = (byte) (value & 0xFF);

        return res;
    }

    // Emits only bits 0 to 31 of the long, most significant first, and drops the rest:
    // 0x123456789L gives 23 45 67 89. Each byte is picked by its shift and & 0xFF; the 0xFFFFFFFF
    // literals are the int -1, which widens to a long with every bit set and so leaves the value
    // unchanged.
    public static byte[] longLow32ToBytes(long value) {
        byte[] res = new byte[4];

        res[0] = (byte) (((value & 0xFFFFFFFF) >> 24) & 0xFFFFFFFF & 0xFF & 0xFFFFFFFF);
        res[1] = (byte) (((value & 0xFFFFFFFF) >> 16) & 0xFFFFFFFF & 0xFF & 0xFFFFFFFF);
        res[2] = (byte) (((value & 0xFFFFFFFF) >> 8) & 0xFFFFFFFF & 0xFF & 0xFFFFFFFF);
        res[3] = (byte) (value & 0xFF);

        return res;
    }

    // The cast to byte keeps the low eight bits, so no mask is needed: 0x1234 gives 12 34 and
    // (short) -2 gives FF FE.
    public static byte[] toBigEndianBytes(short value) {
        byte[] res = new byte[2];

        res[0] = (byte) (value >> 8);
        res[1] = (byte) value;

        return res;
    }

    // Uses only the low 16 bits of the int: 0x12345678 gives 56 78.
    public static byte[] intLow16ToBytes(int value) {
        byte[] res = new byte[2];

        res[0] = (byte) ((value & 0xFFFF) >> 8);
        res[1] = (byte) value;

        return res;
    }

    // Writes res[index] to res[index + 7] in the same order as toBigEndianBytes(long); if fewer
    // than eight slots remain, the bytes before the missing slot are already written when
    // ArrayIndexOutOfBoundsException is thrown.
    public static void writeBigEndian(long value, byte[] res, int index) {
        res[index] = (byte) ((value >> 56) & 0xFF);
        res[index + 1] = (byte) ((value >> 48) & 0xFF);
        res[index + 2] = (byte) ((value >> 40) & 0xFF);
        res[index + 3] = (byte) ((value >> 32) & 0xFF);
        res[index + 4] = (byte) ((value >> 24) & 0xFF);
        res[index + 5] = (byte) ((value >> 16) & 0xFF);
        res[index + 6] = (byte) ((value >> 8) & 0xFF);
        res[index + 7] = (byte) (value & 0xFF);
    }

    // Writes the same eight bytes as writeBigEndian(long, byte[], int).
    public static void writeBigEndianAlt(long value, byte[] res, int index) {
        res[index] = (byte) ((value >> 56) & 0xFF);
        res[index + 1] = (byte) ((value >> 48) & 0xFF);
        res[index + 2] = (byte) ((value >> 40) & 0xFF);
        res[index + 3] = (byte) ((value >> 32) & 0xFF);
        res[index + 4] = (byte) ((value >> 24) & 0xFF);
        res[index + 5] = (byte) ((value >> 16) & 0xFF);
        res[index + 6] = (byte) ((value >> 8) & 0xFF);
        res[index + 7] = (byte) (value & 0xFF);
    }

    // Writes four bytes from index, matching toBigEndianBytes(int); readInt32 at the same index
    // reads the value back.
    public static void writeBigEndian(int value, byte[] res, int index) {
        res[index] = (byte) ((value >> 24) & 0xFF);
        res[index + 1] = (byte) ((value >> 16) & 0xFF);
        res[index + 2] = (byte) ((value >> 8) & 0xFF);
        res[index + 3] = (byte) (value & 0xFF);
    }

    // Writes the low 32 bits at index as longLow32ToBytes does; readUInt32 at the same index
    // returns them as a non-negative long.
    public static void writeLow32BigEndian(long value, byte[] res, int index) {
        res[index] = (byte) (((value & 0xFFFFFFFF) >> 24) & 0xFFFFFFFF & 0xFF & 0xFFFFFFFF);
        res[index + 1] = (byte) (((value & 0xFFFFFFFF) >> 16) & 0xFFFFFFFF & 0xFF & 0xFFFFFFFF);
        res[index + 2] = (byte) (((value & 0xFFFFFFFF) >> 8) & 0xFFFFFFFF & 0xFF & 0xFFFFFFFF);
        res[index + 3] = (byte) (value & 0xFF);
    }

    // Writes the reversed BinaryConverter bytes at index, matching toBigEndianBytes(float).
    public static void writeBigEndian(float value, byte[] res, int index) {
        byte[] buffer = BinaryConverter.getBytes(value);
        res[index] = buffer[3];
        res[index + 1] = buffer[2];
        res[index + 2] = buffer[1];
        res[index + 3] = buffer[0];
    }

    // Eight-byte counterpart of the float writer, matching toBigEndianBytes(double).
    public static void writeBigEndian(double value, byte[] res, int index) {
        byte[] buffer = BinaryConverter.getBytes(value);
        res[index + 0] = buffer[7];
        res[index + 1] = buffer[6];
        res[index + 2] = buffer[5];
        res[index + 3] = buffer[4];
        res[index + 4] = buffer[3];
        res[index + 5] = buffer[2];
        res[index + 6] = buffer[1];
        res[index + 7] = buffer[0];
    }

    // Writes the high byte then the low byte; readInt16 or readUInt16 at the same index reads them
    // back.
    public static void writeBigEndian(short value, byte[] res, int index) {
        res[index] = (byte) (value >> 8);
        res[index + 1] = (byte) value;
    }

    // Writes bits 8 to 15 and then bits 0 to 7 of the int; higher bits are dropped.
    public static void writeLow16BigEndian(int value, byte[] res, int index) {
        res[index] = (byte) ((value & 0xFFFF) >> 8);
        res[index + 1] = (byte) value;
    }

    // Rejects a null array and any index that leaves fewer than eight bytes. Each byte is masked
    // with 0xff before widening because a byte such as 0x80 is -128 and would otherwise fill the
    // upper bits with ones; 01 02 03 04 05 06 07 08 reads as 0x0102030405060708L.
    public static long readInt64(byte[] bytes, int index) {
        if (bytes == null) {
            throw new ArgumentNullException2("bytes");
        }

        if (index < 0 || index + 8 > bytes.length) {
            throw new ArgumentOutOfRangeException2(
                    "index", "The index falls outside the bytes array.");
        }

        return
                ((long) (bytes[index] & 0xff)) << 56 |
                        ((long) (bytes[index + 1] & 0xff)) << 48 |
                        ((long) (bytes[index + 2] & 0xff)) << 40 |
                        ((long) (bytes[index + 3] & 0xff)) << 32 |
                        ((long) (bytes[index + 4] & 0xff)) << 24 |
                        ((long) (bytes[index + 5] & 0xff)) << 16 |
                        ((long) (bytes[index + 6] & 0xff)) << 8 |
                        ((long) (bytes[index + 7] & 0xff));
    }

    // Same null and range checks as readInt64; each byte goes through TypeHelper.castTo before
    // being shifted into its position.
    public static long readInt64Alt(byte[] bytes, int index) {
        if (bytes == null) {
            throw new ArgumentNullException2("bytes");
        }

        if (index < 0 || index + 8 > bytes.length) {
            throw new ArgumentOutOfRangeException2(
                    "index", "The index falls outside the bytes array.");
        }

        return
                TypeHelper.castTo(bytes[index], 6) << 56 |
                        TypeHelper.castTo(bytes[index + 1], 6) << 48 |
                        TypeHelper.castTo(bytes[index + 2], 6) << 40 |
                        TypeHelper.castTo(bytes[index + 3], 6) << 32 |
                        TypeHelper.castTo(bytes[index + 4], 6) << 24 |
                        TypeHelper.castTo(bytes[index + 5], 6) << 16 |
                        TypeHelper.castTo(bytes[index + 6], 6) << 8 |
                        TypeHelper.castTo(bytes[index + 7], 6);
    }

    // The result takes its sign from the top bit of the first byte: FF FF FF FE reads as -2.
    public static int readInt32(byte[] bytes, int index) {
        if (bytes == null) {
            throw new ArgumentNullException2("bytes");
        }

        if (index < 0 || index + 4 > bytes.length) {
            throw new ArgumentOutOfRangeException2("index", "The index falls outside the bytes array.");
        }

        return (bytes[index] & 0xFF) << 24 |
                (bytes[index + 1] & 0xFF) << 16 |
                (bytes[index + 2] & 0xFF) << 8 |
                bytes[index + 3] & 0xFF;
    }

    // Copies the four bytes into a temporary buffer in reverse order and hands it to
    // BinaryConverter.toSingle, undoing the reversal done by the float writers.
    public static float readSingle(byte[] bytes, int index) {
        if (bytes == null) {
            throw new ArgumentNullException2("bytes");
        }

        if (index < 0 || index + 4 > bytes.length) {
            throw new ArgumentOutOfRangeException2(
                    "index", "The index falls outside the bytes array.");
        }

        byte[] buffer = new byte[4];
        buffer[0] = bytes[index + 3];
        buffer[1] = bytes[index + 2];
        buffer[2] = bytes[index + 1];
        buffer[3] = bytes[index + 0];
        return BinaryConverter.toSingle(buffer, 0);
    }

    // Eight-byte counterpart of readSingle, undoing the reversal done by the double writers.
    public static double readDouble(byte[] bytes, int index) {
        if (bytes == null) {
            throw new ArgumentNullException2("bytes");
        }

        if (index < 0 || index + 8 > bytes.length) {
            throw new ArgumentOutOfRangeException2(
                    "index", "The index falls outside the bytes array.");
        }

        byte[] buffer = new byte[8];
        buffer[0] = bytes[index + 7];
        buffer[1] = bytes[index + 6];
        buffer[2] = bytes[index + 5];
        buffer[3] = bytes[index + 4];
        buffer[4] = bytes[index + 3];
        buffer[5] = bytes[index + 2];
        buffer[6] = bytes[index + 1];
        buffer[7] = bytes[index + 0];
        return BinaryConverter.toDouble(buffer, 0);
    }

    // Builds the same int as readInt32, then widens it with & 0xFFFFFFFFL so the sign bit becomes
    // an ordinary bit: FF FF FF FE reads as 4294967294 rather than -2.
    public static long readUInt32(byte[] bytes, int index) {
        if (bytes == null) {
            throw new ArgumentNullException2("bytes");
        }

        if (index < 0 || index + 4 > bytes.length) {
            throw new ArgumentOutOfRangeException2(
                    "index", "The index falls outside the bytes array.");
        }

        return ((bytes[index] & 0xFF) << 24 |
                (bytes[index + 1] & 0xFF) << 16 |
                (bytes[index + 2] & 0xFF) << 8 |
                bytes[index + 3] & 0xFF) & 0xFFFFFFFFL;
    }

    // The cast to short makes the top bit of the first byte the sign: FF FE reads as -2.
    public static short readInt16(byte[] bytes, int index) {
        if (bytes == null) {
            throw new ArgumentNullException2("bytes");
        }

        if (index < 0 || index + 2 > bytes.length) {
            throw new ArgumentOutOfRangeException2(
                    "index", "The index falls outside the bytes array.");
        }

        return (short)((bytes[index] & 0xFF) << 8 |
                bytes[index + 1] & 0xFF);
    }

    // Unsigned counterpart of readInt16, returning 0 to 65535: FF FE reads as 65534.
    public static int readUInt16(byte[] bytes, int index) {
        if (bytes == null) {
            throw new ArgumentNullException2("bytes");
        }

        if (index < 0 || index + 2 > bytes.length) {
            throw new ArgumentOutOfRangeException2(
                    "index", "The index falls outside the bytes array.");
        }

        return ((bytes[index] & 0xFF) << 8 |
                bytes[index + 1] & 0xFF) & 0xFFFF;
    }

}
