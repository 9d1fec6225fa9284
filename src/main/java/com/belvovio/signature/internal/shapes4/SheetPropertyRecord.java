/*
 * Builds a four-byte record of type 549 that starts as 0, 0, -1, 0; setFlagAndIndex overwrites
 * byte 0 and bytes 2 and 3.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.cells.core.model.base.system.ByteConverter;

class SheetPropertyRecord extends RecordBase
{
	SheetPropertyRecord()
	{
		setRecordType(549);
		setDataLength(4);
		data = new byte[] { 0, 0, -1, 0 };
	}

	void setFlagAndIndex(byte flag, int index)
	{
		data[0] = flag;
		System.arraycopy(ByteConverter.toBytes(index), 0, data, 2, 2);
	}
}
