/*
 * Reads a single int as the count of a CountRecord and stores it as read.
 */
package com.belvovio.signature.internal.emf.plus.records;

import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.CountRecord;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.Record;
import com.belvovio.signature.internal.emf.plus.reader.RecordHandler;
import com.belvovio.signature.internal.io2.ColorSpace2;

public class SetTransformHandler extends RecordHandler
{
	@Override
	public boolean handle(Record[] records, ColorSpace2 stream)
	{
		CountRecord record = new CountRecord(records[0]);

		DataReader reader = new DataReader(stream);
		// The trailing true makes RecordStreamReader add this record to the table and to its
		// result array.
		record.setCount(reader.readInt());

		records[0] = record;
        return true;
	}
}
