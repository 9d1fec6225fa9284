/*
 * Fills an existing Cell of the row from one record's bytes, steered by a 32-bit flag word. Each
 * set bit calls one inherited reader, and since every reader takes and returns the running offset,
 * the order of the checks is the data layout and must not be changed.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.engine.spreadsheet.shapes4.runtime.system.ByteConverter;

class BiffCellParser extends BiffRecordParser
 {
	/**
	 * Constructor.
	 */
	BiffCellParser(WriterContext writerContext)
	{
		super(writerContext);
	}
	
	/**
	 * Parses the cell at the given index of the row from the record data.
	 */
	@Override
	Cell parseCell(byte[] data, int beginPosition, int endPosition, Row row, int cell) throws Exception
	{
		this.pendingRecord = -1;
		int offset = beginPosition;
		Cell result = row.get(cell);
		byte macro = data[offset + 1];
		offset += 4;
		int cellValue = ByteConverter.toInt32(data, offset);
		offset += 4;
		// Absolute position after the flag word, plus four bytes per count taken from its low 16
		// bits.
		int dst = offset + 4 * ImageTypeResolver.getCount(cellValue & 65535);
		boolean multiple = (cellValue & 512) != 0;
		offset += 4;
		if ((cellValue & 2) != 0)
		{
			offset = readEntry(data, offset, result, 0);
		}
		if ((cellValue & 128) != 0)
		{
			offset = readEntry(data, offset, result, 1);
		}
		if ((cellValue & 3072) != 0)
		{
			offset += 8;
		}
		if ((cellValue & 624) != 0)
		{
			offset = readTrailer(data, offset, result);
		}
		if ((cellValue & 264) != 0)
		{
			offset = readAttributes(data, offset, result);
		}
		if (multiple)
		{
			dst -= 4;
			offset = readEntry(data, offset, result, macro);
		}
		if ((cellValue & 4096) != 0)
		{
			offset = readExtension(data, offset, result);
		}
		if ((cellValue & 8192) != 0)
		{
			offset = readAnnotation(data, offset, result);
		}
		// Skipped when bit 512 already read this entry inline above; otherwise it is read at dst,
		// not at the running offset.
		if ((cellValue & 4) != 0 && !multiple)
		{
			offset = readEntry(data, dst, result, macro);
		}
		// One extra trailer is read only if a reader left pendingRecord set and exactly three
		// bytes remain before endPosition.
		if (this.pendingRecord != -1 && offset + 3 == endPosition)
		{
			readTrailer(data, offset, result);
		}
		return result;
	}
}
