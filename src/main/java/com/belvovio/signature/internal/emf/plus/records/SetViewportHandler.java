/*
 * Reads two rectangles, used as start and end points, then an int of flags into a BoundsRecord, in
 * that fixed order.
 */
package com.belvovio.signature.internal.emf.plus.records;

import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.BoundsRecord;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.Record;
import com.belvovio.signature.internal.emf.plus.objects.RectReader;
import com.belvovio.signature.internal.emf.plus.reader.RecordHandler;
import com.belvovio.signature.internal.io2.ColorSpace2;

public class SetViewportHandler extends RecordHandler
{
	@Override
	public boolean handle(Record[] records, ColorSpace2 stream)
	{
		BoundsRecord record = new BoundsRecord(records[0]);

		DataReader reader = new DataReader(stream);
		// Each call consumes the next rectangle in the stream, so swapping these two lines would
		// swap the start and end values.
		record.setStartPoint(RectReader.readRect(reader).getValue());
		record.setEndPoint(RectReader.readRect(reader).getValue());
		record.setFlags(reader.readInt());

		records[0] = record;
        return true;
	}
}
