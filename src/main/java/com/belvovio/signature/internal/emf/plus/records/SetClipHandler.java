/*
 * Reads one bounds value into a TargetRecord that replaces the header record in the caller's
 * array.
 */
package com.belvovio.signature.internal.emf.plus.records;

import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.Record;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.TargetRecord;
import com.belvovio.signature.internal.metafile.emfplus.reader.BoundsReader;
import com.belvovio.signature.internal.emf.plus.reader.RecordHandler;
import com.belvovio.signature.internal.io2.ColorSpace2;

public class SetClipHandler extends RecordHandler
{
	@Override
	public boolean handle(Record[] records, ColorSpace2 stream)
	{
		TargetRecord record = new TargetRecord(records[0]);

		DataReader reader = new DataReader(stream);
		// Nothing else is read; any remaining bytes of the record are skipped by
		// RecordStreamReader using the record size.
		record.setTarget(BoundsReader.readBounds(reader));

		records[0] = record;
        return true;
	}
}
