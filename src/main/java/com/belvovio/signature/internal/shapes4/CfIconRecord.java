/*
 * Builds a 12-byte icon record: bytes 4–7 hold the icon-set type as an int, bytes 8–11 the icon
 * index, and bytes 0–3 stay zero.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.compat.system.ByteConverter;

class CfIconRecord extends BiffRecord2
{
	CfIconRecord(ConditionalFormattingIcon cfi)
	{
		this.recordId = 1112; // CF Icon record
		this.data = new byte[12];
		int startIndex = 4;
		System.arraycopy(ByteConverter.getBytes(EnumValueConverter.iconSetTypeToInt(cfi.getType())), 0, this.data, startIndex + 0, 4);
		System.arraycopy(ByteConverter.getBytes(cfi.getIndex()), 0, this.data, startIndex + 4, 4);
	}
}
