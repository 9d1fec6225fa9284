/*
 * Serializes merged cell areas into a record of type 229. The record is a two-byte area count
 * followed by eight bytes per area: start and end rows as two-byte values, and start and end
 * columns as single low bytes. The second constructor writes only the areas from begIdx up to, but
 * not including, endIdx.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.compat.system.ByteConverter;

class MergedCellsRecord2 extends RecordBase
{
	MergedCellsRecord2(CellAreaCollection areas)
	{
		this.setRecordType(229);
		this.setDataLength((short) (areas.getCount() * 8 + 2));
		data = new byte[this.getDataLength()];

		System.arraycopy(ByteConverter.toBytes((short)areas.getCount()), 0, data, 0, 2);

		for (int i = 0; i < areas.getCount(); i++)
		{
			CellArea ca = areas.getArea(i);

			// Area i starts at byte 8*i+2, just after the count; for two areas the data is 18
			// bytes and the second area starts at byte 10.
			System.arraycopy(ByteConverter.toBytes(ca.StartRow), 0, data, 8 * i + 2, 2);
			System.arraycopy(ByteConverter.toBytes(ca.EndRow), 0, data, 8 * i + 4, 2);

			data[8 * i + 6] = (byte)ca.StartColumn;
			data[8 * i + 8] = (byte)ca.EndColumn;
		}
	}

	MergedCellsRecord2(CellAreaCollection areas, int begIdx, int endIdx)
	{
		this.setRecordType(229);
		this.setDataLength((short)((endIdx - begIdx) * 8 + 2));
		data = new byte[this.getDataLength()];

		System.arraycopy(ByteConverter.toBytes((short)(endIdx - begIdx)), 0, data, 0, 2);

		for (int i = begIdx; i < endIdx; i++)
		{
			CellArea ca = areas.getArea(i);

			System.arraycopy(ByteConverter.toBytes(ca.StartRow), 0, data, 8 * (i - begIdx) + 2, 2);
			System.arraycopy(ByteConverter.toBytes(ca.EndRow), 0, data, 8 * (i - begIdx) + 4, 2);

			data[8 * (i - begIdx) + 6] = (byte)ca.StartColumn;
			data[8 * (i - begIdx) + 8] = (byte)ca.EndColumn;
		}
	}
}
