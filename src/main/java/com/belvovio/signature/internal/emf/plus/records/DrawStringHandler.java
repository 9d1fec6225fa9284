/*
 * Parses an IndexedRecord: an int count followed by that many points in one of three encodings,
 * wrapped as an array reference on the record.
 */
package com.belvovio.signature.internal.emf.plus.records;

import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.c.a.a.g.exceptions.ValidationException;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.emf.plus.entries.IndexedRecord;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.Record;
import com.belvovio.signature.internal.emf.plus.objects.CompressedPointReader;
import com.belvovio.signature.internal.metafile.emfplus.reader.PointReader;
import com.belvovio.signature.internal.emf.plus.objects.RelativePointReader;
import com.belvovio.signature.internal.emf.plus.reader.RecordHandler;
import com.belvovio.signature.internal.io2.ColorSpace2;

public class DrawStringHandler extends RecordHandler
{
	@Override
	public boolean handle(Record[] records, ColorSpace2 stream)
	{
		IndexedRecord record = new IndexedRecord(records[0]);

		DataReader reader = new DataReader(stream);
		record.setIndex(reader.readInt());
		// The count must lie between 0 and the record's byte size; a corrupt count throws before
		// any point is read.
		if (record.getIndex() < 0 || record.getIndex() > records[0].getSize())
			throw new ValidationException("Record item count exceeds the record size.");

		// isHidden is tested before isTagged, so when both hold the relative encoding wins; when
		// neither holds, full points are read.
		if (record.isHidden())
			record.setRef(SystemArray.wrap(RelativePointReader.readPoints(record.getIndex(), reader)));
		else if (record.isTagged())
			record.setRef(SystemArray.wrap(CompressedPointReader.readPoints(record.getIndex(), reader)));
		else
			record.setRef(SystemArray.wrap(PointReader.readPoints(record.getIndex(), reader)));

		records[0] = record;
		return true;
	}
}
