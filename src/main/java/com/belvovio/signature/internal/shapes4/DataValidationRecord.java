/*
 * Builds an 18-byte record of type 434 whose payload starts with 4; setValidation writes the
 * collection's count into bytes 10 to 13 and the given index into bytes 14 to 17.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.runtime.core.ByteConverter;

class DataValidationRecord extends RecordBase
{
	DataValidationRecord ()
	{
		this.setRecordType(434);
		this.setDataLength(18);
		this.data = new byte[18];
		this.data[0] = 4;

		// bytes 10..13 default to -1 until a validation is set
		for(int i = 10; i < 14; ++i)
		{
			this.data[i] = -1;
		}

	}

	void setValidation ( ValidationCollection collection, int index )
	{
		System.arraycopy(ByteConverter.getBytes(collection.getCount()), 0, this.data, 10, 4);
		System.arraycopy(ByteConverter.getBytes(index), 0, this.data, 14, 4);
	}
}
