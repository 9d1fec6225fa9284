/*
 * Reads a record's payload as one raw byte block into a DataRecord. The block length comes from
 * the record's offset value, not from the stream.
 */
package com.belvovio.signature.internal.emf.plus.records;

import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.exceptions.ValidationException;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.DataRecord;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.Record;
import com.belvovio.signature.internal.emf.plus.reader.RecordHandler;
import com.belvovio.signature.internal.io2.ColorSpace2;

public class DrawImageHandler extends RecordHandler
{
	@Override
	public boolean handle(Record[] records, ColorSpace2 stream)
	{
		DataRecord record = new DataRecord(records[0]);

		DataReader reader = new DataReader(stream);
		// The length is checked against the record's byte size before reading, so a negative or
		// oversized value throws instead of driving the read.
		if (record.getOffset() < 0 || record.getOffset() > records[0].getSize())
			throw new ValidationException("Record data length exceeds the record size.");
		record.setData(reader.readBytes(record.getOffset()));

		records[0] = record;
		return true;
	}
}
