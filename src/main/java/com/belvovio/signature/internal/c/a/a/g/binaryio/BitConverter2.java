package com.belvovio.signature.internal.c.a.a.g.binaryio;

import com.belvovio.signature.internal.engine.imaging.core.common.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.engine.imaging.core.common.exceptions.ArgumentOutOfRangeException2;

/**
 * Represents a converter for writing the various primitive types into buffers
 * in little-endian or big-endian format.
 */
public abstract class BitConverter2
{
	// Statically initialize with instances of each endianness.
	private static LittleEndianBitConverter littleEndian = new LittleEndianBitConverter();
	/**
	 * Converters hold no state, so one shared instance per byte order serves every caller;
	 * getBigEndianConverter always returns the same object.
	 */
	private static BigEndianBitConverter bigEndian = new BigEndianBitConverter();

	public static BigEndianBitConverter getBigEndianConverter()
	{
		return bigEndian;
	}

	/**
	 * Checks the arguments before calling writeBytes on a derived class. Note
	 * that the arguments are *not* checked for validity at this point, only
	 * whether they're non-null and in an appropriate range.
	 */
	private void writeChecked(long value, int numBytes, byte[] buffer, int startOffset)
	{
		if (buffer == null)
			throw new ArgumentNullException2("buffer", "Byte array must not be null");
		// The buffer must hold startOffset + numBytes bytes; e.g. putInt at offset 14 needs a
		// length of at least 18.
		if (buffer.length < startOffset + numBytes)
			throw new ArgumentOutOfRangeException2("Buffer not big enough for value");
		writeBytes(value, numBytes, buffer, startOffset);
	}

	/**
	 * Reached only through writeChecked, so implementations can assume a non-null buffer long
	 * enough for the range.
	 */
	protected abstract void writeBytes(long value, int numBytes, byte[] buffer, int startOffset);

	/**
	 * Writes a 16-bit value.
	 * Bits in value beyond the first 16 are ignored; this method effectively
	 * converts a short to a ushort.
	 * @param value The value to write.
	 * @param buffer Byte array to write into
	 * @param startOffset The offset of the buffer at which to start writing.
	 */
	public void putShort(short value, byte[] buffer, int startOffset)
	{
		// The short is sign-extended to long, but only the low 16 bits are written, so -1 becomes
		// 0xFF 0xFF.
		writeChecked(value, 2, buffer, startOffset);
	}

	/**
	 * Writes a 32-bit value.
	 * @param value The value to write.
	 * @param buffer Byte array to write into
	 * @param startOffset The offset of the buffer at which to start writing.
	 */
	public void putInt(int value, byte[] buffer, int startOffset)
	{
		writeChecked(value, 4, buffer, startOffset);
	}

	/**
	 * Writes a 64-bit value.
	 * @param value The value to write.
	 * @param buffer Byte array to write into
	 * @param startOffset The offset of the buffer at which to start writing.
	 */
	public void putLong(long value, byte[] buffer, int startOffset)
	{
		writeChecked(value, 8, buffer, startOffset);
	}

	/**
	 * Takes an int so unsigned 16-bit values up to 65535 can be passed; only the low 16 bits are
	 * written.
	 */
	public void putInt16(int value, byte[] buffer, int startOffset)
	{
		writeChecked(value, 2, buffer, startOffset);
	}

	/**
	 * Takes a long so unsigned 32-bit values up to 4294967295 fit; only the low 32 bits are
	 * written.
	 */
	public void putInt32(long value, byte[] buffer, int startOffset)
	{
		writeChecked(value, 4, buffer, startOffset);
	}
}
