/*
 * Builds a record of type 0x80 with a fixed 8-byte payload. Its setters write two-byte words at
 * offsets 0 and 2 and single bytes at offsets 4 and 6, leaving bytes 5 and 7 zero.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.common.util.ByteConverter;

class FormulaRecord extends RecordBase
{
	FormulaRecord()
	{
		super.setRecordType(0x80);
		super.setDataLength(0x8);
		super.data = new byte[0x8];
	}

	void setSecondWord(int value)
	{
		System.arraycopy(ByteConverter.getBytes(value), 0, data, 0x2, 0x2);
	}

	void setSecondByte(byte value)
	{
		super.data[0x6] = value;
	}

	void setFirstWord(int value)
	{
		System.arraycopy(ByteConverter.getBytes(value), 0, data, 0x0, 0x2);
	}

	void setFirstByte(byte value)
	{
		super.data[0x4] = value;
	}
}
