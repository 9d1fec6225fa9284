/*
 * Builds a 16-byte record of type 0x088C. The first two data bytes repeat the type with the low
 * byte first, and bytes 2 and 3 take the first two bytes of the converted shape id.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.office.render.shapes.runtime.system.ByteConverter;

class ShapeRecord extends RecordBase
{
	ShapeRecord(int shapeId, boolean hidden)
	{
		this.setRecordType(0x088C);
		this.setDataLength(16);

		this.data = new byte[this.getDataLength()];
		this.data[0] = (byte)0x8c;
		this.data[1] = 0x08;

		System.arraycopy(ByteConverter.toBytes(shapeId), 0, this.data, 2, 2);

		// Byte 12 becomes 1 only for a shape that is not hidden; otherwise it keeps the array's
		// default of zero.
		if (!hidden)
			this.data[12] = 1;
	}
}
