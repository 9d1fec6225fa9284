package com.belvovio.signature.internal.c.a.s.internal.bitmapio;

import com.belvovio.signature.internal.c.a.s.internal.records3.RefRecord;
import com.belvovio.signature.internal.io4.BinaryReader;

class BlockReader
{
	/**
	 * Reads a object.
	 *
	 * @param reader The binary reader.
	 * @return The object.
	 */
	public
	static RefRecord read(BinaryReader reader)
	{
		RefRecord objectRecord = new RefRecord();

		// Read data
		objectRecord.setCount(reader.readInt32());
		objectRecord.setHeader(EmfPlusPathReader.read(reader));

		return objectRecord;
	}
}
