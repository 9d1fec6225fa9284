package com.belvovio.signature.internal.c.a.s.internal.bitmapio;

import com.belvovio.signature.internal.c.a.s.internal.records3.HeaderBlock;
import com.belvovio.signature.internal.io4.BinaryReader;

class ShapeReader
{
	/**
	 * Reads a object.
	 *
	 * @param reader The binary reader.
	 * @return The object.
	 */
	public
	static HeaderBlock read(BinaryReader reader)
	{
		HeaderBlock containerRecord = new HeaderBlock();

		// Read data
		containerRecord.setSize(reader.readInt32());
		containerRecord.setReference(EmfPlusPathReader.read(reader));

		return containerRecord;
	}
}
