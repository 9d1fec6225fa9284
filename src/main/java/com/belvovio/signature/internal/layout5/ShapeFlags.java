/*
 * A fixed 8-byte record holding a type byte, a flags byte that carries four option bits, and three
 * 16-bit values. The reading constructor and write use the same field order, so a record that is
 * read and then written keeps its layout.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.ByteSink;

final class ShapeFlags
{
	int typeId;

	boolean option1;

	private boolean option2;

	private boolean option3;

	private boolean option4;

	int firstValue;

	int secondValue;

	int thirdValue;

	ShapeFlags()
	{
	}

	ShapeFlags(BaseReader reader) throws Exception
	{
		// Masking with 0xff keeps the type and flags in the range 0 to 255.
		typeId = (int)(reader.readByte() & 0xff);
		int flags = (int)(reader.readByte() & 0xff);

		option1 = (flags & 0x01) != 0;
		option2 = (flags & 0x02) != 0;
		option3 = (flags & 0x04) != 0;
		option4 = (flags & 0x08) != 0;

		firstValue = reader.readShort();
		secondValue = reader.readShort();
		thirdValue = reader.readShort();
	}

	final void write(ByteSink output) throws Exception
	{
		output.writeByte((byte)typeId);
		// Only the low four flag bits are kept on read, so any higher bits are written back as 0.
		int flags = 0;

		flags |= option1 ? 0x01 : 0;
		flags |= option2 ? 0x02 : 0;
		flags |= option3 ? 0x04 : 0;
		flags |= option4 ? 0x08 : 0;

		output.writeByte((byte)flags);
		// The casts keep the low 16 bits, so values outside the short range wrap when written.
		output.writeShort((short)firstValue);
		output.writeShort((short)secondValue);
		output.writeShort((short)thirdValue);
	}
}
