/*
 * Packs bit fields, most significant bit first, into bytes for a WordWriter, and writes a zero
 * byte after each 0xFF byte it emits. Pending bits are kept in bitBuffer and bitCount between
 * calls.
 */
package com.belvovio.signature.internal.c.a.b.internal.codec2;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.SystemException3;

public class BitWriter2
{

	private final WordWriter output;
	private int bitBuffer;
	private int bitCount;

	public BitWriter2(WordWriter output)
	{
		this.output = output;
		bitCount = 0;
		bitBuffer = 0;
	}

	public final WordWriter getStream()
	{
		return output;
	}

	/**
	 * Bits queue from bit 23 downward, and each complete byte is taken from bits 23..16, so n plus
	 * the pending bit count must stay within 24.
	 */
	public final void writeBits(int value, int n)
	{
		if (n == 0)
		{
			throw new SystemException3("Attempt to write 0 bits");
		}

		value = value & ((1 << n) - 1);
		n += bitCount;
		int tmp = (value << 24 - n) | bitBuffer;
		while (n >= 8)
		{
			int v = tmp >> 16 & 0xFF;
			writeByte((byte) v);
			if (v == 255)
			{
				writeByte((byte) 0);
			}
			tmp <<= 8;
			n -= 8;
		}
		bitBuffer = tmp;
		bitCount = n;
	}

	public final void writeByte(byte bt)
	{
		output.writeByte(bt);
	}

	public final void flush()
	{
		writeBits(127, 7);
		bitBuffer = 0;
		bitCount = 0;
	}
}
