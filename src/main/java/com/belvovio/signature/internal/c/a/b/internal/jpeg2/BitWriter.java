/*
 * Packs variable-length bit codes into bytes, most significant bit first, and sends each completed
 * byte to the wrapped JpegStreamWriter. Pending bits stay in bitBuffer between calls, left-aligned
 * at bit 23, and bitCount says how many there are. Any 0xFF byte written from the bit stream is
 * followed by a zero byte. finish() writes seven 1 bits, so a partial byte is completed with ones,
 * and then drops what is still pending.
 */
package com.belvovio.signature.internal.c.a.b.internal.jpeg2;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.SystemException3;

public class BitWriter
{

	public BitWriter(JpegStreamWriter output)
	{
		this.output = output;
		bitCount = 0;
		bitBuffer = 0;
	}

	public JpegStreamWriter getOutput()
	{
		return output;
	}

	/**
	 * Example: with 3 bits pending (bits 21..23) and size 5, newSize is 8 and rightShift is 16.
	 * The value lands in bits 16..20, so one whole byte is taken from bits 16..23 and emitted.
	 */
	public void writeBits(int value, int size)
	{
		if (size == 0)
		{
			throw new SystemException3("Attempt to write 0 bits");
		}

		int buffer = value;
		int size2 = bitCount;
		// Bits of value above size are masked off so they cannot overwrite pending bits.
		int mask = (1 << size) - 1;
		buffer = buffer & mask;
		int newSize = size2 + size;
		int rightShift = 24 - newSize;
		int leftShift = buffer << rightShift;
		buffer = leftShift | bitBuffer;
		while (newSize >= 8)
		{
			int temp = (buffer >> 16) & 255;
			writeByte((byte) temp);
			// A 0xFF byte is followed by a stuffed zero byte.
			if (temp == 255)
			{
				writeByte((byte) 0);
			}
			// Shifting moves the next pending bits up to bit 23 for the following loop pass or
			// call.
			buffer = buffer << 8;
			newSize -= 8;
		}
		bitBuffer = buffer;
		bitCount = newSize;
	}

	public void writeByte(byte b)
	{
		output.writeByte(b);
	}

	public void finish()
	{
		writeBits(127, 7);
		bitBuffer = 0;
		bitCount = 0;
	}

	private final JpegStreamWriter output;
	private int bitBuffer;
	private int bitCount;

}
