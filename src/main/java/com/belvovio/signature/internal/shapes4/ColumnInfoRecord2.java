/*
 * Builds a 12-byte record with id 485 from the worksheet's default column width, plus flags and
 * two attribute bytes taken from the cells collection.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.cells.core.model.base.system.ByteConverter;

class ColumnInfoRecord2 extends BiffRecord2
{
	ColumnInfoRecord2(Worksheet worksheet)
	{
		super.recordId = 485;
		data = new byte[12];
		double columnWidth = worksheet.getCells().getColumns().b();
		int tmpWidth = ColumnWidthConverter.getWidthUnits(worksheet.d);
		int reserved = 0;
		int value;
		// Widths above 1 add tmpWidth only once. Width 10 with tmpWidth 5 gives floor(2565.5) =
		// 2565, while width 0.5 gives floor(0.5*261+0.5) = 131.
		if (columnWidth > 1.0D)
		{
			value = (int)Math.floor(columnWidth * 256.0D + tmpWidth + 0.5D) & 0xFFFF;
		}
		else
		{
			value = (int)Math.floor(columnWidth * (256 + tmpWidth) + 0.5D) & 0xFFFF;
		}
		System.arraycopy(ByteConverter.toBytes(value), 0, data, 0, 4);
		System.arraycopy(ByteConverter.toBytes((int)columnWidth), 0, data, 4, 2);
		System.arraycopy(ByteConverter.toBytes(worksheet.getCells().a()), 0, data, 6, 2);

		byte optDefault = 0;
		if (worksheet.getCells().a() == 0)
			optDefault = (byte)(optDefault | 0x2);

		data[8] = optDefault;
		data[10] = worksheet.getCells().p();
		data[11] = worksheet.getCells().o();
	}
}
