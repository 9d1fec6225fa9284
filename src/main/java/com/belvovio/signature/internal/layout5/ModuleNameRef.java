/*
 * Reads and writes a fixed 24-byte record, keeping only two unsigned 16-bit counts. The other
 * fields are skipped on read and written as fixed values.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.ByteSink;

final class ModuleNameRef
{
	int firstCount;
	int secondCount;

	ModuleNameRef() {}

	ModuleNameRef(BaseReader data) throws Exception
	{
		data.readByte();
		data.readByte();
		// Masked to the range 0 to 65535, so a stored 0xFFFF reads as 65535, not -1.
		firstCount = data.readInt16() & 0xFFFF;
		secondCount = data.readInt16() & 0xFFFF;
		data.readInt16();

		data.readInt32();
		data.readInt32();
		data.readInt32();
		data.readInt32();
	}

	/**
	 * Emits 0x56 and 0x00, the two counts truncated to 16 bits, -1 and sixteen zero bytes, so a
	 * read followed by a write keeps only the counts.
	 */
	final void write(ByteSink output) throws Exception
	{
		output.writeByte((byte)0x56);
		output.writeByte((byte)0x00);
		output.writeInt16((short)firstCount);
		output.writeInt16((short)secondCount);
		output.writeInt16((short)-1);

		output.writeInt32(0);
		output.writeInt32(0);
		output.writeInt32(0);
		output.writeInt32(0);
	}
}
