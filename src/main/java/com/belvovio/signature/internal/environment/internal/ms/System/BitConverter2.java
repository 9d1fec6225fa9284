package com.belvovio.signature.internal.environment.internal.ms.System;

import com.belvovio.signature.internal.c.a.pd.internal.util.ByteOrderHelper;

/**
 * All conversions use little-endian order whatever the platform, because IsLittleEndian is a
 * constant true. Bytes 0x34, 0x12 read as the int16 0x1234.
 */
public class BitConverter2
{
	/**
	 * Gets a value indicating if bytes are in least significant byte order.
	 */
	public static final boolean IsLittleEndian = true;

	/**
	 * Read unsigned int16.
	 *
	 * @param value Byte array.
	 * @param offset Byte offset.
	 * @return the int
	 */
	public static int readUInt16(byte[] value, int offset)
	{
		// The mask gives the unsigned value: bytes FF FF read as -1, which becomes 65535.
		return readInt16(value, offset) & 0xFFFF;
	}

	/**
	 * Read unsigned int32.
	 *
	 * @param value Byte array.
	 * @param offset Byte offset.
	 * @return the long
	 */
	public static long readUInt32(byte[] value, int offset)
	{
		// The long mask keeps all 32 bits unsigned, so -1 becomes 4294967295.
		return readInt32(value, offset) & 0xFFFFFFFFL;
	}

	/**
	 * Read int64.
	 *
	 * @param value Byte array.
	 * @param offset Byte offset.
	 * @return the long
	 */
	public static long readInt64(byte[] value, int offset)
	{
		// offset << 3 multiplies the byte offset by 8, so byte offset 2 is passed on as 16.
		return ByteOrderHelper.readInt64(value, offset << 3, IsLittleEndian);
	}

	/**
	 * Read int16.
	 *
	 * @param value Byte array.
	 * @param offset Byte offset.
	 * @return the int
	 */
	public static int readInt16(byte[] value, int offset)
	{
		return ByteOrderHelper.readInt16(value, offset << 3, IsLittleEndian);
	}

	/**
	 * Read int32.
	 *
	 * @param value Byte array.
	 * @param offset Byte offset.
	 * @return the int
	 */
	public static int readInt32(byte[] value, int offset)
	{
		return ByteOrderHelper.readInt32(value, offset << 3, IsLittleEndian);
	}

	/**
	 * Read Int64 bits.
	 *
	 * @param value Byte array.
	 * @param offset Byte offset.
	 * @return the long
	 */
	public static long readInt64Bits(byte[] value, int offset)
	{
		return ByteOrderHelper.readInt64(value, offset << 3, IsLittleEndian);
	}

	/**
	 * Read boolean.
	 *
	 * @param value Byte array.
	 * @param offset Byte offset.
	 * @return the boolean
	 */
	public static boolean readBoolean(byte[] value, int offset)
	{
		// Any nonzero byte reads as true.
		return value[offset] != 0;
	}

	/**
	 * Read char.
	 *
	 * @param value Byte array.
	 * @param offset Byte offset.
	 * @return the char
	 */
	public static char readChar(byte[] value, int offset)
	{
		return (char)(ByteOrderHelper.readInt16(value, offset << 3, IsLittleEndian));
	}

	/**
	 * Read single.
	 *
	 * @param value Byte array.
	 * @param offset Byte offset.
	 * @return the float
	 */
	public static float readSingle(byte[] value, int offset)
	{
		return ByteOrderHelper.readSingle(value, offset << 3, IsLittleEndian);
	}

	/**
	 * Read double.
	 *
	 * @param value Byte array.
	 * @param offset Byte offset.
	 * @return the double
	 */
	public static double readDouble(byte[] value, int offset)
	{
		return ByteOrderHelper.readDouble(value, offset << 3, IsLittleEndian);
	}

	/**
	 * Convert byte to byte array.
	 *
	 * @param value Byte.
	 * @return the bytes
	 */
	public static byte[] getBytes(byte value)
	{
		return new byte[] { value };
	}

	/**
	 * Convert boolean to byte array.
	 *
	 * @param value Boolean.
	 * @return the bytes
	 */
	public static byte[] getBytes(java.lang.Boolean value)
	{
		// Unboxing a null value throws NullPointerException.
		return new byte[] { (byte)(value ? 1 : 0) };
	}

	/**
	 * Convert char to byte array.
	 *
	 * @param value Char.
	 * @return the bytes
	 */
	public static byte[] getBytes(char value)
	{
		// The cast to short keeps the char's 16 bits, so the two bytes match the int16 layout.
		return getBytes((short)value);
	}

	/**
	 * Convert double to byte array.
	 *
	 * @param value Double.
	 * @return the bytes
	 */
	public static byte[] getBytes(double value)
	{
		return ByteOrderHelper.toBytes(value, IsLittleEndian);
	}

	/**
	 * Convert single to byte array.
	 *
	 * @param value Single.
	 * @return the bytes
	 */
	public static byte[] getBytes(float value)
	{
		return ByteOrderHelper.toBytes(value, IsLittleEndian);
	}

	/**
	 * Convert Short to byte array (int16).
	 *
	 * @param value Short.
	 * @return the bytes
	 */
	public static byte[] getBytes(short value)
	{
		return ByteOrderHelper.toBytes(value, IsLittleEndian);
	}

	/**
	 * Convert Int16 to byte array (int16).
	 *
	 * @param value Int32.
	 * @return the bytes from int16
	 */
	public static byte[] getBytesFromInt16(int value)
	{
		// Only the low 16 bits are kept: 0x12345 is written as 0x2345.
		return ByteOrderHelper.toBytes((short)(value & 0xFFFF), IsLittleEndian);
	}

	/**
	 * Convert int32 to byte array.
	 *
	 * @param value Int32.
	 * @return the bytes
	 */
	public static byte[] getBytes(int value)
	{
		return ByteOrderHelper.toBytes(value, IsLittleEndian);
	}

	/**
	 * Convert int32 to byte array.
	 *
	 * @param value Int32.
	 * @return the bytes from int32
	 */
	public static byte[] getBytesFromInt32(long value)
	{
		// Only the low 32 bits are kept, so 0x100000001 is written as 1.
		return ByteOrderHelper.toBytes((int)(value & 0xFFFFFFFFL), IsLittleEndian);
	}

	/**
	 * Convert Long to byte array.
	 *
	 * @param value Long.
	 * @return the bytes
	 */
	public static byte[] getBytes(long value)
	{
		return ByteOrderHelper.toBytes(value, IsLittleEndian);
	}

	/**
	 * Convert int64 to byte array.
	 *
	 * @param value Int64.
	 * @return the bytes from int64
	 */
	public static byte[] getBytesFromInt64(long value)
	{
		return ByteOrderHelper.toBytes(value, IsLittleEndian);
	}

	/**
	 * Concatenate hex.
	 *
	 * @param value Byte array.
	 * @return the string
	 */
	public static String getString(byte[] value)
	{
		return getString(value, 0);
	}

	/**
	 * EN: Concatenate hex from start index to end
	 */
	public static String getString(byte[] value, int startIndex)
	{
		// value must be non-null; the range runs to the end of the array.
		return toHexString(value, startIndex, value.length - startIndex);
	}

	/**
	 * Concatenate hex.
	 *
	 * @param value Byte array.
	 * @param startIndex Start index.
	 * @param length Byte count.
	 * @return the string
	 */
	public static String toHexString(byte[] value, int startIndex, int length)
	{
		byte[] dest = new byte[length];
		// System.arraycopy throws IndexOutOfBoundsException when startIndex or length falls
		// outside value. A negative length fails earlier, at the allocation, with
		// NegativeArraySizeException.
		System.arraycopy(value, startIndex, dest, 0, length);
		return ByteOrderHelper.toHex(dest, ByteOrderHelper.HexCase.UPPER, ByteOrderHelper.Separator.HYPHEN, false, ByteOrderHelper.Options.NONE);
	}

	/**
	 * Converts a specified 64-bit signed integer into a double-precision floating point number.
	 *
	 * @param l the l
	 * @return the double
	 */
	public static double int64BitsToDouble(long l)
	{
		// Both steps use the same byte order, so the bits are reinterpreted, not converted
		// numerically: 0x3FF0000000000000 gives 1.0.
		return readDouble(getBytes(l), 0);
	}

	/**
	 * Converts a specified double-precision floating point number into a 64-bit signed integer.
	 *
	 * @param d the d
	 * @return the long
	 */
	public static long doubleToInt64Bits(double d)
	{
		return readInt64Bits(getBytes(d), 0);
	}
}
