/*
 * Builds a fixed 8-byte data record of type 0x0205 whose fields are packed in by setFields.
 */
package com.belvovio.signature.internal.engine.office.shapes4;

import com.belvovio.signature.internal.engine.office.shapes4.system.lang.ByteConverter;

class FlaggedRecord extends DataRecord2
{
	
	FlaggedRecord()
	{
		this.setRecordType(0x0205);
		this.setDataLength(8);
		this.data = new byte[8];
	}
	
	/**
	 * col1 fills bytes 0-1 and col3 fills bytes 4-5, each from the first two bytes
	 * ByteConverter.getBytes returns. col2 goes to byte 2 and col4 to byte 6; byte 3 stays zero.
	 * Byte 7 becomes 1 when intersected and is never cleared, so a later call with false leaves an
	 * earlier 1 in place.
	 */
	void setFields(int col1, byte col2, int col3, byte col4, boolean intersected)
	{
		System.arraycopy(ByteConverter.getBytes(col1), 0, this.data, 0, 2);
		this.data[2] = col2;
		System.arraycopy(ByteConverter.getBytes(col3), 0, this.data, 4, 2);
		this.data[6] = col4;
		if (intersected)
		{
			this.data[7] = 1;
		}
	}
}
