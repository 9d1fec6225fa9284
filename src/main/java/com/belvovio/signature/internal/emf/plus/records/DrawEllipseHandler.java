/*
 * Parses a record into a ComplexArrayRecord. It reads four ints, a run of shorts, an optional
 * label built from those shorts, a run of points and an optional bounds value, strictly in that
 * stream order.
 */
package com.belvovio.signature.internal.emf.plus.records;

import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.exceptions.ValidationException;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.ComplexArrayRecord;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.Record;
import com.belvovio.signature.internal.metafile.emfplus.reader.BoundsReader;
import com.belvovio.signature.internal.metafile.emfplus.reader.PointReader;
import com.belvovio.signature.internal.emf.plus.reader.RecordHandler;
import com.belvovio.signature.internal.c.a.a.g.reader.PrimitiveReader;
import com.belvovio.signature.internal.io2.ColorSpace2;

public class DrawEllipseHandler extends RecordHandler
{
	@Override
	public boolean handle(Record[] records, ColorSpace2 stream)
	{
		ComplexArrayRecord record = new ComplexArrayRecord(records[0]);

		DataReader reader = new DataReader(stream);
		record.setWidth(reader.readInt());
		record.setHeight(reader.readInt());
		record.setTotal(reader.readInt());
		record.setDepth(reader.readInt());
		// Depth is the number of shorts that follow. A negative depth, or one larger than the
		// record's byte size, throws before anything is read for it.
		if (record.getDepth() < 0 || record.getDepth() > records[0].getSize())
			throw new ValidationException("Record item count exceeds the record size.");

		record.setCodes(PrimitiveReader.readShorts(record.getDepth(), reader));

		// bit 0x01 set: build the label from the codes
		if ((record.getHeight() & 0x01) == 0x01)
			record.setLabel(PrimitiveReader.encodeString(record.getCodes()));

		// bit 0x04 set: a single point, otherwise one per code
		int count = 1;
		if ((record.getHeight() & 0x04) != 0x04)
			count = record.getDepth();

		// Example: height 5 (bits 0x01 and 0x04) with depth 3 gives a label from three codes and
		// one point. Height 0 with depth 3 gives no label and three points.
		record.setItems(PointReader.readPoints(count, reader));

		// Only a total of exactly 1 reads the trailing bounds; any other value reads nothing more.
		if (record.getTotal() == 1)
			record.setFill(BoundsReader.readBounds(reader));

		records[0] = record;
		return true;
	}
}
