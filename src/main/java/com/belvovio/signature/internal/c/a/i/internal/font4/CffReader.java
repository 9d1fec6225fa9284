/*
 * Wraps a BinaryReader with the CFF reading steps that CffFont and CffIndex use, and all of them
 * advance the same shared stream.
 */
package com.belvovio.signature.internal.c.a.i.internal.font4;

import com.belvovio.signature.internal.core.engine.platform.internal.fonts6.BinaryReader;

public class CffReader
{

	private final BinaryReader stream;

	public CffReader(BinaryReader stream)
	{
		this.stream = stream;
	}

	public final short readByte()
	{
		return (short) (stream.readByte() & 0x0ff);
	}

	// reads count big-endian offsets of offSize bytes each
	public final int[] readOffsets(short offSize, int count)
	{
		// Only sizes 1 to 4 are accepted, so each offset fits in an int.
		if (offSize < 1 || offSize > 4)
		{
			throw new IllegalArgumentException("Invalid CFF offset size: " + offSize);
		}
		if (count < 0)
		{
			throw new IllegalArgumentException("Invalid CFF offset count: " + count);
		}
		int[] offsets = new int[count];
		byte[] bytes = stream.readBytes(offSize * count);
		for (int i = 0; i < count; i++)
		{
			for (int j = 0; j < offSize; j++)
			{
				// Each byte is ORed into the low end, and the value is shifted left by eight after
				// every byte but the last. With offSize 3 and bytes 01 02 03 the result is
				// 0x010203.
				offsets[i] |= bytes[i * offSize + j] & 0x0ff;
				if (offSize - j - 1 > 0)
				{
					offsets[i] <<= 8;
				}
			}
		}
		return offsets;
	}

	public final int readInt()
	{
		return stream.readUInt32();
	}

	public final short readOffSize()
	{
		return (short) (stream.readByte() & 0x0ff);
	}

	public final BinaryReader getStream()
	{
		return stream;
	}

	public final CffIndex createIndex()
	{
		return new CffIndex(this);
	}
}
