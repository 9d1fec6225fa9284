/*
 * Parses a WeightedRefRecord: a float weight, an int count, then that many points in one of three
 * encodings selected by the record's state.
 */
package com.belvovio.signature.internal.emf.plus.records;

import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.c.a.a.g.exceptions.ValidationException;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.Record;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.WeightedRefRecord;
import com.belvovio.signature.internal.emf.plus.objects.CompressedPointReader;
import com.belvovio.signature.internal.metafile.emfplus.reader.PointReader;
import com.belvovio.signature.internal.emf.plus.objects.RelativePointReader;
import com.belvovio.signature.internal.emf.plus.reader.RecordHandler;
import com.belvovio.signature.internal.io2.ColorSpace2;

public class DrawTextHandler extends RecordHandler
{
	@Override
	public boolean handle(Record[] records, ColorSpace2 stream)
	{
		WeightedRefRecord record = new WeightedRefRecord(records[0]);

		DataReader reader = new DataReader(stream);
		record.setWeight(reader.readFloat());
		record.setCount(reader.readInt());
		// Rejects a negative count or one above the record's byte size before any point is read.
		if (record.getCount() < 0 || record.getCount() > records[0].getSize())
			throw new ValidationException("Record item count exceeds the record size.");

		// isHidden takes precedence over isLocked. If both hold, relative points are read; if only
		// isLocked holds, compressed points are read; if neither holds, full points are read.
		if (record.isHidden())
			record.setRef(SystemArray.wrap(RelativePointReader.readPoints(record.getCount(), reader)));
		else if (record.isLocked())
			record.setRef(SystemArray.wrap(CompressedPointReader.readPoints(record.getCount(), reader)));
		else
			record.setRef(SystemArray.wrap(PointReader.readPoints(record.getCount(), reader)));

		records[0] = record;
		return true;
	}
}
