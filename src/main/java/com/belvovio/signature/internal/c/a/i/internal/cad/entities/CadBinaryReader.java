/*
 * Reads values in order from a byte array through one shared cursor, position, which each read
 * method advances by the number of bytes it used. Subclasses override read() and must call the
 * reads in the same order the data was laid out. Numbers take 4 or 8 bytes and a matrix takes 16
 * doubles. Strings run to a zero terminator and are then padded so the cursor lands on a 4-byte
 * boundary.
 */
package com.belvovio.signature.internal.c.a.i.internal.cad.entities;

import com.belvovio.signature.internal.c.a.i.internal.dwgcodec.BinaryConverter;
import com.belvovio.signature.internal.c.a.i.internal.geometry.Matrix;
import com.belvovio.signature.internal.c.a.i.internal.drawing.CounterState;

public class CadBinaryReader
{
	protected byte[] handle;
	protected int position;
	/**
	 * Kept separate from the array size; none of the read methods here use it.
	 */
	private int length;

	public CadBinaryReader(byte[] bytes)
	{
		handle = bytes;

		position = 0;
	}

	public final int getLength()
	{
		return length;
	}

	public final void setLength(int value)
	{
		length = value;
	}

	public void read()
	{
	}

	protected final int readInt()
	{
		int result = BinaryConverter.bytesToInt32(handle, position);
		position += 4;
		return result;
	}

	protected final long readLong()
	{
		// Reads 4 bytes as an unsigned value and widens it to long, so the cursor moves by 4, not
		// 8.
		long result = (long)BinaryConverter.bytesToUInt32(handle, position);
		position += 4;
		return result;
	}

	protected final double readDouble()
	{
		double result = BinaryConverter.bytesToDouble(handle, position);
		position += 8;
		return result;
	}

	protected final byte readByte()
	{
		byte result = handle[position];
		position++;
		return result;
	}

	protected final String readAnsiString(CounterState state)
	{
		int index = findAnsiTerminator();
		String result = BinaryConverter.decodeFixedString(handle, position, index, state, 0);
		// Example: "abcde" followed by a zero byte gives index 5, which becomes 6 with the
		// terminator and is padded by 2 to 8 bytes used.
		index++;
		int mod = index % 4;

		// Strings are padded to a 4-byte boundary.
		if (mod != 0)
		{
			index += 4 - mod;
		}

		position += index;
		return result;
	}

	protected final String readUnicodeString(CounterState state)
	{
		int index = findUnicodeTerminator();
		String result = BinaryConverter.decodeUtf16(handle, position, index / 2, state);
		// Example: two UTF-16 units take 4 bytes, the terminator makes 6, and padding brings the
		// step to 8.
		index += 2;

		if (index % 4 == 0)
		{
			position += index;
		}
		else
		{
			position += index + (4 - index % 4);
		}

		return result;
	}

	/**
	 * Returns the distance from position to the first zero byte. With no zero byte it returns 0,
	 * the same result as an empty string.
	 */
	private int findAnsiTerminator()
	{
		for (int i = position; i < handle.length; i++)
		{
			if ((handle[i] & 0xff) == 0)
			{
				return (i - position);
			}
		}

		return 0;
	}

	private int findUnicodeTerminator()
	{
		// Stops one byte short so that i + 1 stays in range; only byte pairs at an even distance
		// from position are tested.
		int length = handle.length - 1;

		for (int i = position; i < length; i = i + 2)
		{
			if ((handle[i] & 0xff) == 0)
			{
				if ((handle[i + 1] & 0xff) == 0)
				{
					return (i - position);
				}
			}
		}

		return 0;
	}

	/**
	 * Fills the matrix row by row from 16 consecutive doubles, which uses 128 bytes.
	 */
	protected final Matrix readMatrix()
	{
		Matrix result = new Matrix();

		for (int i = 0; i < 4; i++)
		{
			for (int j = 0; j < 4; j++)
			{
				result.getValues()[i][j] = readDouble();
			}
		}

		return result;
	}
}
