/*
 * Static helpers that move primitive arrays, UTF-16-style strings and alignment padding through a
 * DataReader or DataWriter. The string helpers treat the shared Encoding instance as two bytes per
 * character, which toFixedBytes checks and fromBytes relies on when it looks for a two-byte zero
 * terminator. The padding helpers work out the distance to the next multiple of a block size,
 * either from the stream position or from a plain size.
 */
package com.belvovio.signature.internal.imaging.internal.structio;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.diagnostics.Logger;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding.Encoding;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

public final class ArrayIo
{
	/**
	 * Reads exactly length 16-bit values in order; a length of zero returns an empty array without
	 * reading.
	 */
	public static short[] readShortArray(int length, DataReader r)
	{
		short[] a = new short[length];
		for (int i = 0; i < a.length; i++)
		{
			a[i] = r.readInt16();
		}

		return a;
	}

	public static void writeShortArray(short[] array, DataWriter w)
	{
		for (int i = 0; i < array.length; i++)
		{
			w.write(array[i]);
		}
	}

	public static int[] readIntArray(int length, DataReader r)
	{
		int[] a = new int[length];
		for (int i = 0; i < a.length; i++)
		{
			a[i] = r.readInt32();
		}

		return a;
	}

	/**
	 * Sums the lengths of all groups, for example groups of 3 and 5 points give 8; it pairs with
	 * writePointGroups, which writes only each group's length.
	 */
	public static int countPoints(Point[][] points)
	{
		int totalPoints = 0;
		for (Point[] pArray : points)
		{
			totalPoints += pArray.length;
		}

		return totalPoints;
	}

	public static void writePointGroups(DataWriter w, Point[][] points)
	{
		for (Point[] pArray : points)
		{
			w.writeInt32(pArray.length);
		}
	}

	/**
	 * Skips forward to the next multiple of alignment; for example, position 13 with alignment 4
	 * gives a remainder of 1, so it seeks 3 bytes relative to the current position (origin 1).
	 */
	public static void alignReader(DataReader r, int alignment)
	{
		BaseStream stream = r.getStream();
		int align = (int) (stream.getPosition() % alignment);
		if (align > 0)
		{
			stream.seek(alignment - align, 1);
		}
	}

	/**
	 * Writes zero bytes instead of seeking, so the output grows to the boundary; at position 13
	 * with alignment 4 it writes 3 zeros, and at 16 it writes nothing.
	 */
	public static void alignWriter(DataWriter w, int alignment)
	{
		int align = (int) (w.getStream().getPosition() % alignment);
		if (align > 0)
		{
			w.write(new byte[alignment - align]);
		}
	}

	public static void writePadding(DataWriter w, int padding)
	{
		if (padding > 0)
		{
			w.write(new byte[padding]);
		}
	}

	/**
	 * The offset is added to the position before taking the remainder; for example, position 100,
	 * offset 10 and page 16 give 110 % 16 = 14, so the padding is 2.
	 */
	public static int computeWriterPadding(DataWriter w, int offset, int pageSize)
	{
		int padding = (int) ((w.getStream().getPosition() + offset) % pageSize);
		if (padding != 0)
		{
			padding = pageSize - padding;
		}

		return padding;
	}

	/**
	 * For size 70 and page 16, the remainder is 6 and the padding is 10; an exact multiple gives
	 * 0.
	 */
	public static int computePadding(int size, int pageSize)
	{
		int padding = size % pageSize;
		if (padding != 0)
		{
			padding = pageSize - padding;
		}

		return padding;
	}

	public static float[] readFloatArray(int count, DataReader r)
	{
		float[] array = new float[count];
		for (int i = 0; i < array.length; i++)
		{
			array[i] = r.readSingle();
		}

		return array;
	}

	public static void writeFloatArray(float[] array, DataWriter w)
	{
		for (int i = 0; i < array.length; i++)
			w.writeSingle(array[i]);
	}

	/**
	 * The size is counted in 16-bit units, so the shift doubles it to a byte count; 5 gives 10
	 * bytes.
	 */
	public static String readString(int sizeInShorts, DataReader r)
	{
		byte[] bytes = r.readBytes(sizeInShorts << 1);
		return Encoding.getInstance().getString(bytes);
	}

	public static void writeString(String value, DataWriter w)
	{
		byte[] bytes = Encoding.getInstance().getBytes(value);
		w.write(bytes, 0, bytes.length);
	}

	public static byte[] toBytes(String value)
	{
		return Encoding.getInstance().getBytes(value);
	}

	/**
	 * Scans only even offsets for a pair of zero bytes and decodes up to that pair; for example,
	 * bytes 41 00 00 00 decode the first 2 bytes. Without a pair, the whole array is decoded.
	 */
	public static String fromBytes(byte[] bytes)
	{
		int strLen = bytes.length;
		for (int i = 0; i < bytes.length - 1; i += 2)
		{
			if ((bytes[i] & 0xff) == 0 && (bytes[i + 1] & 0xff) == 0)
			{
				strLen = i;
				break;
			}
		}

		return Encoding.getInstance().getString(bytes, 0, strLen);
	}

	/**
	 * Returns a 64-byte zero-filled buffer holding at most 32 two-byte characters; any unused tail
	 * stays zero.
	 */
	public static byte[] toFixedBytes(String value)
	{
		Logger.check(value.length() <= 32);
		byte[] bytes = new byte[64];
		int cb = Encoding.getInstance().encodeTo(value, 0, value.length(), bytes, 0);
		Logger.check(value.length() * 2 == cb);
		return bytes;
	}

	private ArrayIo()
	{
	}
}
