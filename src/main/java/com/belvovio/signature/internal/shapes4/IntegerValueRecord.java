/*
 * Builds a record of type 4134 whose two-byte body is the first two bytes of ByteConverter's
 * encoding of intValue.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.cells.core.model.base.system.ByteConverter;

class IntegerValueRecord extends RecordBase
{
	IntegerValueRecord(int intValue)
	{
		setRecordType(4134);
		setDataLength(2);
		data = new byte[2];
		System.arraycopy(ByteConverter.toBytes(intValue), 0, data, 0, 2);
	}
}
