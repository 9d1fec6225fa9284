package com.belvovio.signature.internal.c.a.s.internal.bitmapio;

import com.belvovio.signature.internal.c.a.s.internal.errors2.ThrowableWrapper;
import com.belvovio.signature.internal.io4.BinaryReader;

public class IntReader
{
	/**
	 * Reads a integer.
	 *
	 * @param reader The binary reader.
	 * @return The integer.
	 */
	public
	static int readInt(BinaryReader reader)
	{
		return reader.readInt32();
	}

	/**
	 * Reads a integer array.
	 *
	 * @param dimension The number of elements.
	 * @param encoder The binary reader.
	 * @return The integer array.
	 */
	public
	static int[] readIntArray(int dimension, BinaryReader encoder)
	{
		long remaining = encoder.getBaseStream().getLength() - encoder.getBaseStream().getPosition();
		if (dimension < 0 || (long) dimension * 4 > remaining)
		{
			throw new ThrowableWrapper("Invalid array dimension.");
		}

		int[] indices = new int[dimension];

		for (int i = 0; i < indices.length; i++)
		{
			indices[i] = encoder.readInt32();
		}

		return indices;
	}
}
