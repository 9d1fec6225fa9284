package com.belvovio.signature.internal.c.a.a.g.binaryio;

/**
 * Converter that writes the various primitive types into buffers
 * in little-endian format.
 */
final class LittleEndianBitConverter extends BitConverter2
{
	@Override
	protected void writeBytes(long value, int numBytes, byte[] buffer, int offset)
	{
		// The lowest byte goes first; e.g. 0x1234 in 2 bytes at offset 0 gives buffer[0] = 0x34,
		// buffer[1] = 0x12.
		for (int i = 0; i < numBytes; i++)
		{
			buffer[i + offset] = (byte) (value & 0xff);
			value >>= 8;
		}
	}
}
