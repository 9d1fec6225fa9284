/*
 * Builds a record of type 0xfb whose data starts with the format's formatType byte;
 * writeRecordType can then place a short into bytes 2-3.
 */
package com.belvovio.signature.internal.engine.office.shapes4;

import com.belvovio.signature.internal.engine.office.shapes4.system.lang.ByteConverter;

class PivotTableFormatRecord extends DataRecord2
{
	private PivotTableFormat format = null;
	
	PivotTableFormatRecord(PivotTableFormat format)
	{
		this.format = format;
		this.setRecordType(0xfb);
		this.fill();
	}
	
	/**
	 * The data size is set to 4 before the array is allocated from getDataLength. format must be
	 * non-null here, since its formatType is read. Calling fill again replaces data and wipes
	 * anything writeRecordType wrote.
	 */
	void fill()
	{
		this.setDataSize((short) 4);
		this.data = new byte[this.getDataLength()];
		this.data[0] = this.format.formatType;
	}
	
	/**
	 * Copies the first two bytes returned by ByteConverter.getBytes(type) into offsets 2 and 3.
	 */
	void writeRecordType(short type)
	{
		System.arraycopy(ByteConverter.getBytes(type), 0, this.data, 2, 2);
	}
}
