package com.belvovio.signature.internal.c.a.s.internal.bitmapio;

import com.belvovio.signature.internal.c.a.s.internal.records3.CodeRecord;
import com.belvovio.signature.internal.io4.BinaryReader;

class WrapperReader
{
	/**
	 * Reads a wrapper record.
	 *
	 * @param reader The binary reader.
	 * @return The wrapper record.
	 */
	public
	static CodeRecord read(BinaryReader reader)
	{
		CodeRecord wrapperRecord = new CodeRecord();

		wrapperRecord.setCode(IntReader.readInt(reader));

		return wrapperRecord;
	}
}
