/*
 * Encodes a DateTime cell as a record. It uses id 0x19 with 8 bytes, or id 0x20 with 14 bytes when
 * the value is hidden or read-only. Year and month take two bytes each, day through second one
 * byte each.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.compat.system.ByteConverter;

class DateRecord2 extends BiffRecord2 {


	DateRecord2(RenderState value)
	{
		if (!value.hidden && !value.readOnly)
			this.recordId = 0x19;
		else
			this.recordId = 0x20;
		short len = 8;
		if (value.hidden || value.readOnly)
			len += 6;
		data = new byte[len];
		DateTime dt = (DateTime) value.value;
		int offset = 0;
		System.arraycopy(ByteConverter.toBytes(dt.getYear()), 0, data, offset, 2);
		offset += 2;
		System.arraycopy(ByteConverter.toBytes(dt.getMonth()), 0, data, offset, 2);
		offset += 2;
		System.arraycopy(ByteConverter.toBytes(dt.getDay()), 0, data, offset, 1);
		offset += 1;
		System.arraycopy(ByteConverter.toBytes(dt.getHour()), 0, data, offset, 1);
		offset += 1;
		System.arraycopy(ByteConverter.toBytes(dt.getMinute()), 0, data, offset, 1);
		offset += 1;
		System.arraycopy(ByteConverter.toBytes(dt.getSecond()), 0, data, offset, 1);		
		offset += 1;
		// Both flags land in data[8], which exists only in the 14-byte form. Hidden is assigned
		// first so the read-only OR keeps it, giving 3 when both are set.
		if (value.hidden)
			data[8] = 2;
		if (value.readOnly)		
			data[offset] |= 1;
	}

}
