package com.belvovio.signature.internal.c.a.s.internal.bitmapio;

import com.belvovio.signature.internal.c.a.s.internal.records3.Margins;
import com.belvovio.signature.internal.io4.BinaryReader;

public class RangeReader
{
	/**
	 * Reads a object.
	 *
	 * @param reader The binary reader.
	 * @return The object.
	 */
	public
	static Margins read(BinaryReader reader)
	{
		Margins interval = new Margins();

		// Read data
		interval.setLeft(reader.readInt32());
		interval.setRight(reader.readInt32());

		return interval;
	}
}
