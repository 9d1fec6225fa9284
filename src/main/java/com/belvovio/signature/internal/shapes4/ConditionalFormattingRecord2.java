/*
 * Serializes the cell areas of a FormatConditionCollection into a record of type 2169. The payload
 * has a 26-byte header holding an id, a shifted index with a flag bit, the range count and the
 * bounding box of all ranges. One 8-byte entry per range follows the header.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.platform.system.ByteConverter;

class ConditionalFormattingRecord2 extends RecordBase {
	ConditionalFormattingRecord2() {
		this.setRecordType(2169);
	}

	void writeConditions(FormatConditionCollection collection, int id, int index) {
		int rangeCount = collection.getRangeCount();
		// The header is 26 bytes and each range adds 8, so three ranges give 50 bytes; range
		// entries start at offset 26, right after the count at 24.
		this.setDataLength((short) (26 + 8 * rangeCount));
		this.data = new byte[this.getDataLength()];
		this.data[0] = 121;
		this.data[1] = 8;
		this.data[2] = 1;
		int offset = 12;
		System.arraycopy(ByteConverter.toBytes((short) id), 0, this.data, offset, 2);
		offset += 2;
		// The index moves up one bit and bit 0 carries recalcFlag, so index 3 with the flag set
		// writes 7.
		System.arraycopy(ByteConverter.toBytes((short) (index << 1 | (collection.recalcFlag ? 1 : 0))), 0, this.data, offset, 2);
		offset += 10;
		System.arraycopy(ByteConverter.toBytes(rangeCount), 0, this.data, offset, 2);
		offset += 2;
		// Any real range beats these start values; with no ranges the bounds written below stay
		// 65535, 255, 0 and 0.
		int minRow = '\uffff';
		int minColumn = 255;
		int maxRow = 0;
		int maxColumn = 0;
		byte[] buffer = this.data;

		for (int rangeIndex = 0; rangeIndex < rangeCount; ++rangeIndex) {
			CellArea area = collection.areas.getArea(rangeIndex);
			if (area.StartRow < minRow) {
				minRow = area.StartRow;
			}

			if (area.StartColumn < minColumn) {
				minColumn = area.StartColumn;
			}

			if (area.EndRow > maxRow) {
				maxRow = area.EndRow;
			}

			if (area.EndColumn > maxColumn) {
				maxColumn = area.EndColumn;
			}

			offset += writeRange(buffer, offset, area);
		}

		System.arraycopy(ByteConverter.toBytes(minRow), 0, this.data, 4, 2);
		System.arraycopy(ByteConverter.toBytes(maxRow), 0, this.data, 6, 2);
		System.arraycopy(ByteConverter.toBytes(minColumn), 0, this.data, 8, 2);
		System.arraycopy(ByteConverter.toBytes(maxColumn), 0, this.data, 10, 2);
		// The four bounds are also repeated at bytes 16-23. For example, ranges rows 2-5/cols 1-3
		// and rows 4-9/cols 0-2 give rows 2-9 and columns 0-3.
		System.arraycopy(this.data, 4, this.data, 16, 8);
	}

	static int writeRange(byte[] buffer, int offset, CellArea area) {
		System.arraycopy(ByteConverter.toBytes(area.StartRow), 0, buffer, offset, 2);
		System.arraycopy(ByteConverter.toBytes(area.EndRow), 0, buffer, offset + 2, 2);
		System.arraycopy(ByteConverter.toBytes(area.StartColumn), 0, buffer, offset + 4, 2);
		System.arraycopy(ByteConverter.toBytes(area.EndColumn), 0, buffer, offset + 6, 2);
		return 8;
	}
}
