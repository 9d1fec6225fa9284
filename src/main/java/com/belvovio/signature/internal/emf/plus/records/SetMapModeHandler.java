/*
 * Reads two floats into a FloatRecord and returns true, so the caller adds the record to the
 * table.
 */
package com.belvovio.signature.internal.emf.plus.records;

import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.FloatRecord;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.Record;
import com.belvovio.signature.internal.emf.plus.reader.RecordHandler;
import com.belvovio.signature.internal.io2.ColorSpace2;

public class SetMapModeHandler extends RecordHandler
{
	@Override
	public boolean handle(Record[] records, ColorSpace2 stream)
	{
		FloatRecord record = new FloatRecord(records[0]);

		DataReader reader = new DataReader(stream);
		// X must be read before Y because the two come from consecutive stream positions.
		record.setX(reader.readFloat());
		record.setY(reader.readFloat());

		records[0] = record;
        return true;
	}
}
