/*
 * Static helpers that turn byte arrays into numeric values and numbers back into bytes, by
 * delegating to BinaryConverter with true as the flag argument of each read and toBytes call.
 * Reads scale the caller's offset by eight (offset << 3) before passing it on, except readBoolean,
 * which indexes the array directly. The unsigned variants mask signed results, and the string
 * helpers copy a slice and format it as uppercase hyphen-separated hex. bitsToDouble and
 * doubleToBits each convert a value to bytes and then read the bytes back.
 */
package com.belvovio.signature.internal.c.a.a.g.arrays2;

import com.belvovio.signature.internal.ported.dotnet.bcl.system.util.BinaryConverter;

/**
 *
 *         Converts base data types to an array of bytes, and an array of bytes to base data types.
 */
public class BitConverter2 {

  /**
   * Masking with 0xFFFF turns a negative short result into its unsigned value, so a read of -1
   * returns 65535.
   */
  public static int readUInt16(byte[] v, int offset) {
    return BinaryConverter.readInt16(v, offset << 3, true) & 0xFFFF;
  }

  /**
   * Masking with the long constant keeps only the low 32 bits, so -1 becomes 4294967295 instead of
   * staying negative.
   */
  public static long readUInt32(byte[] v, int offset) {
    return BinaryConverter.readInt32(v, offset << 3, true) & 0xFFFFFFFFL;
  }

  public static long readLong(byte[] v, int offset) {
    return BinaryConverter.readInt64(v, offset << 3, true);
  }

  public static int readInt16(byte[] v, int offset) {
    return BinaryConverter.readInt16(v, offset << 3, true);
  }

  public static int readInt32(byte[] v, int offset) {
    return BinaryConverter.readInt32(v, offset << 3, true);
  }

  public static long readInt64(byte[] v, int offset) {
    return BinaryConverter.readInt64(v, offset << 3, true);
  }

  /**
   * Any nonzero byte is true, and offset here is a plain array index that is not scaled.
   */
  public static boolean readBoolean(byte[] v, int offset) {
    return v[offset] != 0;
  }

  public static float readSingle(byte[] v, int offset) {
    return BinaryConverter.readSingle(v, offset << 3, true);
  }

  public static double readDouble(byte[] v, int offset) {
    return BinaryConverter.readDouble(v, offset << 3, true);
  }

  public static byte[] doubleToBytes(double d) {
    return BinaryConverter.toBytes(d, true);
  }

  public static byte[] floatToBytes(float f) {
    return BinaryConverter.toBytes(f, true);
  }

  public static byte[] shortToBytes(short i) {
    return BinaryConverter.toBytes(i, true);
  }

  public static byte[] uint16ToBytes(int i) {
    // Only the low 16 bits are kept, so 65536 encodes the same as 0.
    return BinaryConverter.toBytes((short) (i & 0xFFFF), true);
  }

  public static byte[] intToBytes(int i) {
    return BinaryConverter.toBytes(i, true);
  }

  public static byte[] uint32ToBytes(long i) {
    // Only the low 32 bits are kept, so 0x100000001L encodes the same as intToBytes(1).
    return BinaryConverter.toBytes((int) (i & 0xFFFFFFFFL), true);
  }

  public static byte[] int64ToBytes(long l) {
    return BinaryConverter.toBytes(l, true);
  }

  public static byte[] uint64ToBytes(long l) {
    // Gives the same bytes as int64ToBytes, because the long's bit pattern already holds the
    // unsigned value.
    return BinaryConverter.toBytes(l, true);
  }

  public static String bytesToString(byte[] value) {
    return bytesToStringFrom(value, 0);
  }

  public static String bytesToStringFrom(byte[] value, int startIndex) {
    return bytesToHyphenString(value, startIndex, value.length - startIndex);
  }

  public static String bytesToHyphenString(byte[] value, int startIndex, int length) {
    // The slice is copied into its own array because toHexString is given a whole array; an
    // out-of-range startIndex or length throws at the allocation or in System.arraycopy.
    byte[] result = new byte[length];
    System.arraycopy(value, startIndex, result, 0, length);
    return BinaryConverter.toHexString(result, BinaryConverter.HexCase.UPPER, BinaryConverter.Separator.HYPHEN, false, BinaryConverter.Grouping.NONE);
  }

  /**
   * IEEE 754
   *
   * @param l longBits
   * @return double
   */
  public static double bitsToDouble(long l) {
    // Encodes the bits with int64ToBytes and reads them back as a double at offset 0, and both
    // steps pass the same flag value true.
    return readDouble(int64ToBytes(l), 0);
  }

  /**
   * IEEE 754
   *
   * @param value double
   * @return longBits
   */
  public static long doubleToBits(double value) {
    // Works the other way: the bytes from doubleToBytes are read back as a long at offset 0.
    return readInt64(doubleToBytes(value), 0);
  }

}
