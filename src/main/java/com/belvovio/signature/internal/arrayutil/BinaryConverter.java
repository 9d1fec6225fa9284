/*
 * Converts between byte arrays and primitive values in little-endian order, passing every
 * multi-byte read and write to Grouper with LITTLE_ENDIAN set. Readers take a byte index and hand
 * Grouper eight times that index, so startIndex 2 becomes 16. Unsigned readers widen and mask the
 * signed result, and unsigned writers mask before narrowing. The hex helpers copy a slice and
 * format it hyphen-separated, and the two bit-conversion methods round-trip a value through its
 * bytes.
 */
package com.belvovio.signature.internal.arrayutil;

import com.belvovio.signature.internal.ext.lib.core.internal.binary.Grouper;

public class BinaryConverter
{
    public static final boolean LITTLE_ENDIAN = true;

    public static int toUInt16(byte[] value, int startIndex){
        // Masking drops the sign, so a reading of -1 becomes 65535.
        return 0xffff & Grouper.readInt16(value, 8 * startIndex, LITTLE_ENDIAN);
    }

    public static long toUInt32(byte[] value, int startIndex){
        // The long mask keeps only the low 32 bits, so -1 becomes 4294967295 instead of staying
        // negative.
        return 0xffffffffL & Grouper.readInt32(value, 8 * startIndex, LITTLE_ENDIAN);
    }

    public static long toInt64(byte[] value, int startIndex){
        return Grouper.readInt64(value, 8 * startIndex, LITTLE_ENDIAN);
    }

    public static int toInt16(byte[] value, int startIndex){
        return Grouper.readInt16(value, 8 * startIndex, LITTLE_ENDIAN);
    }

    public static int toInt32(byte[] value, int startIndex){
        return Grouper.readInt32(value, 8 * startIndex, LITTLE_ENDIAN);
    }

    public static long toInt64Alt(byte[] value, int startIndex){
        return Grouper.readInt64(value, 8 * startIndex, LITTLE_ENDIAN);
    }

    public static boolean toBoolean(byte[] value, int startIndex){
        // Reads the single byte at startIndex itself, not scaled by 8, and any nonzero byte counts
        // as true.
        return value[startIndex] != 0;
    }

    public static char toChar(byte[] value, int startIndex){
        return (char)Grouper.readInt16(value, 8 * startIndex, LITTLE_ENDIAN);
    }

    public static float toSingle(byte[] value, int startIndex){
        return Grouper.readSingle(value, 8 * startIndex, LITTLE_ENDIAN);
    }

    public static double toDouble(byte[] value, int startIndex){
        return Grouper.readDouble(value, 8 * startIndex, LITTLE_ENDIAN);
    }

    public static byte[] getBytes(byte data){
        byte[] bytes = new byte[1];
        bytes[0] = (byte)data;

        return bytes;
    }

    public static byte[] getBytes(Boolean data){
        byte[] bytes = new byte[1];
        // A null Boolean throws NullPointerException when it is unboxed here.
        bytes[0] = data ? (byte)0x1 : 0x0;

        return bytes;
    }

    public static byte[] getBytes(char data){
        return getBytes((short)data);
    }

    public static byte[] getBytes(double data){
        return Grouper.toBytes(data, LITTLE_ENDIAN);
    }

    public static byte[] getBytes(float data){
        return Grouper.toBytes(data, LITTLE_ENDIAN);
    }

    public static byte[] getBytes(short data){
        return Grouper.toBytes(data, LITTLE_ENDIAN);
    }

    public static byte[] getBytesUInt16(int data){
        // Bits above the low 16 are dropped first, so 70000 is written as 4464.
        return getBytes((short)(data & 0xffff));
    }

    public static byte[] getBytesInt32(int data){
        return Grouper.toBytes(data, LITTLE_ENDIAN);
    }

    public static byte[] getBytesUInt32(long data){
        return getBytesInt32((int)(data & 0xffffffffL));
    }

    public static byte[] getBytesInt64(long data){
        return Grouper.toBytes(data, LITTLE_ENDIAN);
    }

    public static byte[] getBytesUInt64(long data){
        return Grouper.toBytes(data, LITTLE_ENDIAN);
    }

    public static String toHexString(byte[] value){
        return toHexStringFrom(value, 0);
    }

    public static String toHexStringFrom(byte[] value, int startIndex){
        // A startIndex equal to value.length gives an empty slice.
        return toHexStringRange(value, startIndex, value.length - startIndex);
    }

    public static String toHexStringRange(byte[] value, int startIndex, int length){
        // A negative length fails here, and only the copied slice is passed on to Grouper.
        byte[] val = new byte[length];
        System.arraycopy(value, startIndex, val, 0, length);

        return Grouper.toHexString(val, Grouper.Sorter.DEFAULT, Grouper.Separator.HYPHEN, false, Grouper.StripOutputSink.DEFAULT);
    }

    public static double int64BitsToDouble(long d){
        // Both directions use the same byte order, so the bits come back unchanged.
        return toDouble(getBytesInt64(d), 0);
    }

    public static long doubleToInt64Bits(double d){
        return toInt64Alt(getBytes(d), 0);
    }
}
