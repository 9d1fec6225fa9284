/*
 * Reads one int through ValueReader into a ValueRecord that replaces the header record in the
 * caller's array.
 */
package com.belvovio.signature.internal.emf.plus.records;

import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.Record;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.ValueRecord;
import com.belvovio.signature.internal.metafile.emfplus.reader.ValueReader;
import com.belvovio.signature.internal.emf.plus.reader.RecordHandler;
import com.belvovio.signature.internal.io2.ColorSpace2;

public class DrawPathHandler extends RecordHandler
{
	@Override
	public boolean handle(Record[] records, ColorSpace2 stream)
	{
		ValueRecord record = new ValueRecord(records[0]);

		DataReader reader = new DataReader(stream);
		// Any record bytes left after this int are skipped by RecordStreamReader using the record
		// size.
		record.setValue(ValueReader.readInt(reader));

		records[0] = record;
		return true;
	}
}
