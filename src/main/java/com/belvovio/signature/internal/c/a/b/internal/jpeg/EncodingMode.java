package com.belvovio.signature.internal.c.a.b.internal.jpeg;

import com.belvovio.signature.internal.vendor.core.barcode.internal.diagnostics.Checks;
import com.belvovio.signature.internal.vendor.core.barcode.internal.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.vendor.core.barcode.internal.imaging.ImageException;

/**
 * Packs and unpacks sample data blocks.
 */
public class EncodingMode
{
	/**
	 * Packs 8x8 block data into 8 sample data items when only the first
	 * item of each row is non-zero.
	 * 
	 * @param data
	 *                The 8x8 block data.
	 * @param packedData
	 *                Receives the packed data in its first element.
	 * @return True if the block was successfully packed.
	 */
	public static boolean packBlock(short[] data, short[][] packedData)
	{
		int blockSize = 8;
		int blockLength = 64;
		packedData[0] = null;
		if (data == null)
			throw new ArgumentNullException("data");
		if (data.length != 64)
			return false;
		packedData[0] = new short[8];
		for (int i = 0; i < 64; i++)
		{
			if ((i & 7) == 0)
				packedData[0][(int) (i >> 3)] = data[i];
			else
			{
				if (data[i] != (short) 0)
					return false;
			}
		}
		return true;
	}
	
	/**
	 * Unpacks 8 sample data items into 8x8 block data for use by the internal
	 * encoder/decoder.
	 * 
	 * @param packedData
	 *                The packed data items.
	 * @param dest
	 *                The Unpacked data.
	 * @return True if the block was successfully unpacked.
	 */
	public static boolean unpackBlock(short[] packedData, short[] dest)
	{
		int blockSize = 8;
		if (packedData == null)
			throw new ArgumentNullException("packedData");
		if (packedData.length != 8)
			return false;
		int blockLength = 64;
		Checks.assertTrue(dest.length == 64);
		for (int i = 0; i < packedData.length; i++)
			dest[i << 3] = packedData[i];
		return true;
	}
	
	/**
	 * Removes trailing Zeros from an array by returning a new array that is the
	 * same as the original array sans any trailing zeros.
	 * 
	 * @param data
	 *                The data to check for trailing zeros.
	 * @return The data array without trailing zeros.
	 */
	public static short[] trimTrailingZeros(short[] data)
	{
		if (data == null)
			throw new ArgumentNullException("data");
		int zeros = 0;
		short[] result = new short[0];
		if (data.length < 2)
		{
			if (data.length == 1)
			{
				result = new short[data.length];
				result[0] = data[0];
			}
			return result;
		}
		for (int i = data.length - 1; i != 0; i--)
		{
			if (data[i] != (short) 0)
				break;
			zeros++;
		}
		result = new short[data.length - zeros];
		for (int i = 0; i < result.length; i++)
			result[i] = data[i];
		return result;
	}
	
	/**
	 * Copies data into an array of the unpacked length.
	 * 
	 * @param data
	 *                The data to operate on.
	 * @param length
	 *                The length of the finished array.
	 * @param array
	 *                The expanded array.
	 */
	public static void expandData(short[] data, int length, short[] array)
	{
		if (data == null)
			throw new ArgumentNullException("data");
		if (data.length > length)
			throw new ImageException("Data length is greater than unpacked length");
		Checks.assertTrue(array.length == length);
		for (int i = 0; i < data.length; i++)
			array[i] = data[i];
	}
}
