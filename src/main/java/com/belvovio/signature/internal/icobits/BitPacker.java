/*
 * Converts between bit arrays and byte arrays and reorders bitmap rows. toBits turns each byte
 * into 8 bits, most significant first. splitRows and reverseRows cut a padded bit stream into rows
 * and flip their order, and concat joins the rows again. toBytesWithOrder packs bits back into
 * bytes and can mirror each 8-bit group first.
 */
package com.belvovio.signature.internal.icobits;

import com.belvovio.signature.internal.c.a.i.internal.array.ArrayUtil;
import com.belvovio.signature.internal.c.a.i.internal.booleans.BooleanList;
import com.belvovio.signature.internal.c.a.i.internal.collections.GenericStack;
import com.belvovio.signature.internal.collections6.BitReader;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

/// <summary>
/// for converting back and forth between bits and bytes and for reversing entire structures in the correct manner
/// </summary>
public final class BitPacker
{
	private BitPacker()
	{
	}

	public static byte[] toBytes(boolean[] bits)
	{
		return toBytesWithOrder(bits, false);
	}

	/**
	 * The output has bits.length / 8 bytes, rounded down, so bits past the last whole byte are not
	 * packed.
	 */
	public static byte[] toBytesWithOrder(boolean[] bits, boolean reverseBits)
	{
		BitReader reader = new BitReader(reverseBits ? reverseBitsPerByte(bits) : bits);
		byte[] buff = new byte[bits.length / 8];
		reader.copyTo(buff, 0);
		return buff;
	}

	public static boolean[] toBits(byte[] bytes)
	{
		BooleanList bw = new BooleanList(bytes.length * 8);
		boolean[] buffer = new boolean[8];
		for (byte rawByte : bytes)
		{
			int b = 0xFF & rawByte;

			buffer[0] = (b & 1) != 0;
			buffer[1] = (b & 2) != 0;
			buffer[2] = (b & 4) != 0;
			buffer[3] = (b & 8) != 0;

			buffer[4] = (b & 16) != 0;
			buffer[5] = (b & 32) != 0;
			buffer[6] = (b & 64) != 0;
			buffer[7] = (b & 128) != 0;

			// Bits are filled least significant first and then reversed, so each byte comes out
			// most significant bit first; 0x01 gives seven false values, then true.
			reverseBits(buffer);
			bw.addRange(buffer);
		}

		return bw.toArray();
	}

	public static boolean[] concat(boolean[][] bits)
	{
		BooleanList bw = new BooleanList(200);

		for (boolean[] bit : bits)
		{
			bw.addRange(bit);
		}

		return bw.toArray();
	}

	/**
	 * Row i starts at i * (source.length / rowCount) and takes rowLength bits, so padding between
	 * rows is skipped; with 64 bits, 2 rows and a row length of 20, the rows start at 0 and 32.
	 */
	public static boolean[][] splitRows(boolean[] source, int rowCount, int rowLength)
	{
		boolean[][] rows = new boolean[rowCount][];

		int start = 0;
		int rl = source.length / rowCount;

		for (int i = 0; i < rowCount; i++)
		{
			rows[i] = new boolean[rowLength];
			System.arraycopy(source, start, rows[i], 0, rowLength);

			start += rl;
		}

		return rows;
	}

	/**
	 * Reverses the array in place and returns that same array, so the caller's buffer changes too.
	 */
	public static boolean[] reverseBits(boolean[] buffer)
	{
		ArrayUtil.reverse(buffer);
		return buffer;
	}

	public static boolean[][] reverseRows(boolean[][] rows)
	{
		List<boolean[]> arr = new List<boolean[]>();
		for (boolean[] row : rows)
		{
			arr.addItem(row);
		}

		arr.reverse();
		return arr.toArray(new boolean[0][0]);
	}

	// pushes each group of 8 bits onto a stack and reads it back, reversing the bit order within every byte
	private static boolean[] reverseBitsPerByte(boolean[] bits)
	{
		BooleanList bw = new BooleanList(bits.length);
		GenericStack<Boolean> chunk = new GenericStack<Boolean>(8);

		int i = 0;
		// Only whole groups of 8 are handled; a trailing group of fewer than 8 bits is dropped.
		while (i <= bits.length - 8)
		{
			for (int k = 0; k < 8; k++)
			{
				chunk.push(bits[i++]);
			}

			for (boolean b : chunk.toArray(new Boolean[0]))
			{
				bw.add(b);
			}
			chunk.clear();
		}

		return bw.toArray();
	}
}
