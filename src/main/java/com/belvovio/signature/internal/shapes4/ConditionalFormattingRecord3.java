/*
 * Builds a record with id 0x1CD: a 4-byte count at offset 0, a flag byte at offset 4 set when the
 * custom flag is on, and the cell areas from offset 8.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.vendor.office.cells.shared.system.ByteConverter;

class ConditionalFormattingRecord3 extends BiffRecord2
{
	ConditionalFormattingRecord3()
	{
		recordId = 0x1CD;
	}

	void serialize(FormatConditionCollection ranges)
	{
		// 12 bytes plus 16 per area, so two areas give 44 bytes.
		data = new byte[12 + ranges.areas.size() * 16];
		System.arraycopy(ByteConverter.toBytes(ranges.getCount()), 0, data, 0, 4);
		if (ranges.hasCustomFlag)
		{
			data[4] = 1;
		}
		SpreadsheetBinaryHelper.writeCellAreaCollection(ranges.areas, data, 8);
	}
}
