package com.belvovio.signature.internal.c.a.a.g.binaryio;

/**
 * Converter that writes the various primitive types into buffers
 * in big-endian format.
 */
public final class BigEndianBitConverter extends BitConverter2
{
	/**
	 * Creates the big-endian instance.
	 */
	BigEndianBitConverter()
	{
	}

	/**
	 * Converts a numeric value into a sequence of bytes.
	 * Note that this without range checking on value. Extra
	 * bits are effectively ignored.
	 * @param value The value to convert
	 * @param numBytes The number of bytes to convert the value into
	 * @param buffer The buffer to store the result in.
	 * @param startOffset The offset of the buffer to put the result.
	 */
	@Override
	protected void writeBytes(long value, int numBytes, byte[] buffer, int startOffset)
	{
		// The lowest byte goes to the last position of the range and bits beyond numBytes * 8 are
		// dropped; e.g. 0x1234 in 2 bytes at offset 0 gives buffer[0] = 0x12, buffer[1] = 0x34.
		int index = startOffset + numBytes - 1;
		for (int i = 0; i < numBytes; i++)
		{
			buffer[index - i] = (byte) (value & 0xff);
			value >>= 8;
		}
	}
}
