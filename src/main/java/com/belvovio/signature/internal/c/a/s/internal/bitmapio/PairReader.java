package com.belvovio.signature.internal.c.a.s.internal.bitmapio;

import com.belvovio.signature.internal.c.a.s.internal.records3.GridRecord;
import com.belvovio.signature.internal.io4.BinaryReader;

public class PairReader
{
	/**
	 * Reads a pair.
	 *
	 * @param reader The binary reader.
	 * @return The pair.
	 */
	public
	static GridRecord read(BinaryReader reader)
	{
		GridRecord pair = new GridRecord();

		pair.setRows(reader.readInt32());
		pair.setColumns(reader.readInt32());

		return pair;
	}
}
