/*
 * Builds the 16-byte payload of a type 0x88B record from a shape: the offset value or 100 at byte
 * 12, and flags in byte 14.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.vendor.office.cells.shared.system.ByteConverter;

class HeaderRecord3 extends RecordBase
{
	HeaderRecord3()
	{
		setRecordType(0x88B);
	}


	void writeBlock(ShapeInfo p)
	{
		// The length is set first because the buffer is allocated from it.
		setDataLength(16);
		data = new byte[getDataLength()];
		data[0] = (byte)0x8B;
		data[1] = 0x08;
		if (p.offsets != null)
			System.arraycopy(ByteConverter.toBytes(p.offsets[2]), 0, data, 12, 2);
		else
			data[12] = 100;

		data[14] = 0x40;
		if (p.getKind() == 2)
			data[14] |= 0x01;
		if (p.hidden)
			data[14] |= 0x02;
	}

}
