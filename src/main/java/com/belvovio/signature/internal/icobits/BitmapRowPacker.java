package com.belvovio.signature.internal.icobits;

public final class BitmapRowPacker
{
	private BitmapRowPacker()
	{
	}

	//4 byte aligned, correctly padded int[] PArray to byte array
	public static byte[] packInts(int[] pArray, int width, int height)
	{
		int rowWidth = alignTo32(width);
		byte[] bytes = new byte[getByteCount(width, height)];

		for (int row = 0; row < height; row++)
		{
			int start = row * width;
			boolean[] bools = new boolean[rowWidth];
			int j = 0;
			for (int i = 0; i < width; i++)
			{
				bools[j++] = (pArray[start + i] >> 24) == 0;
			}

			int offset = (height - row - 1) * rowWidth / 8;
			byte[] bits = BitPacker.toBytesWithOrder(bools, true);
			System.arraycopy(bits, 0, bytes, offset, rowWidth / 8);
		}
		return bytes;
	}

	public static boolean[] unpackBits(byte[] bytes, int width, int height)
	{
		int rowWidth = alignTo32(width);

		int pixelByteCount = rowWidth * height / 8;
		int bofMaskBytes = bytes.length - pixelByteCount; //index of beginning of and mask bytes
		byte[] maskBytes = new byte[pixelByteCount];

		System.arraycopy(bytes, bofMaskBytes, maskBytes, 0, pixelByteCount);
		boolean[] bits = BitPacker.toBits(maskBytes);
		boolean[][] rows = BitPacker.splitRows(bits, height, width);
		rows = BitPacker.reverseRows(rows);
		bits = BitPacker.concat(rows);

		return bits;
	}

	public static byte[] packBits(boolean[] bits, int width, int height)
	{
		int rowWidth = alignTo32(width); //round (up) boolean[] byte boundaries

		byte[] bytes = new byte[getByteCount(width, height)]; //to hold the packed bits

		//for the and mask, run through the rows bottom-up
		for (int row = 0; row < height; row++)
		{
			int start = row * width;
			//get the bits of the row
			boolean[] bools = new boolean[rowWidth];
			int j = 0;
			for (int i = 0; i < width; i++)
			{
				bools[j++] = bits[start + i];
			}

			int offset = (height - row - 1) * rowWidth / 8;
			byte[] arBytes = BitPacker.toBytesWithOrder(bools, true);
			System.arraycopy(arBytes, 0, bytes, offset, rowWidth / 8);
		}

		return bytes;
	}

	/// <summary>
	/// returns the number of bytes needed to store the bit structure with the correct boundaries
	/// </summary>
	public static int getByteCount(int width, int height)
	{
		return alignTo32(width) * height / 8;
	}

	/// <summary>
	/// round (up) to nearest multiple of 32 recursively.
	/// </summary>
	public static int alignTo32(int val)
	{
		return val % 32 == 0 ? val : alignTo32(val + 1);
	}
}
