/*
 * Parses a ComplexRecord: a float scale, three ints, then a run of points whose count is the third
 * int, stored wrapped as an array reference.
 */
package com.belvovio.signature.internal.emf.plus.records;

import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.c.a.a.g.exceptions.ValidationException;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.ComplexRecord;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.Record;
import com.belvovio.signature.internal.emf.plus.objects.CompressedPointReader;
import com.belvovio.signature.internal.metafile.emfplus.reader.PointReader;
import com.belvovio.signature.internal.emf.plus.reader.RecordHandler;
import com.belvovio.signature.internal.io2.ColorSpace2;

public class DrawRectHandler extends RecordHandler
{
	@Override
	public boolean handle(Record[] records, ColorSpace2 stream)
	{
		ComplexRecord record = new ComplexRecord(records[0]);

		DataReader reader = new DataReader(stream);
		record.setScale(reader.readFloat());
		record.setFirst(reader.readInt());
		record.setSecond(reader.readInt());
		record.setThird(reader.readInt());
		// Third is the point count. It must lie between 0 and the record's byte size, or the
		// record is rejected before any point is read.
		if (record.getThird() < 0 || record.getThird() > records[0].getSize())
			throw new ValidationException("Record item count exceeds the record size.");

		// When isEnabled holds, the compressed point encoding is read; otherwise full points are
		// read. The same count therefore consumes a different number of bytes depending on this
		// choice.
		if (record.isEnabled())
			record.setRef(SystemArray.wrap(CompressedPointReader.readPoints(record.getThird(), reader)));
		else
			record.setRef(SystemArray.wrap(PointReader.readPoints(record.getThird(), reader)));

		records[0] = record;
		return true;
	}
}
