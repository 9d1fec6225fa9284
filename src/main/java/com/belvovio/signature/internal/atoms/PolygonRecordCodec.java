/*
 * Parses a record of a rectangle, an int byte count and that many payload bytes into a
 * HandleRecord.
 */
package com.belvovio.signature.internal.atoms;

import com.belvovio.signature.internal.imaging.codec.handlers.ResultHandler;
import com.belvovio.signature.internal.binary.records.RectangleIO;
import com.belvovio.signature.internal.c.a.a.g.exceptions3.UnsupportedFormatException;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.records3.BaseRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.HandleRecord;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;

public class PolygonRecordCodec extends ResultHandler
{
	@Override
	public boolean matchAll(BaseRecord[] record, DataReader reader, EmfRenderContext context)
	{
		// Record start: the position minus the 8 header bytes, so start plus getSize is the end
		// the count is checked against.
		long streamOffset = reader.getStream().getPosition() - 8;
		HandleRecord rec = new HandleRecord(record[0]);
		rec.copyBoundsTo(RectangleIO.readRectangle(reader));
		int x = reader.readInt();
		rec.setHandle(x);
		// A count of zero or less reads nothing and leaves the payload unset, though the count is
		// still stored as the handle.
		if (x > 0)
		{
			// For example, a count of 20 with 12 bytes left throws instead of reading past the
			// record.
			if (x > streamOffset + record[0].getSize() - reader.getStream().getPosition())
			{
				throw new UnsupportedFormatException("Record data exceeds the record size.");
			}
			rec.setPayload(reader.readBytes(x));
		}
		record[0] = rec;
		return true;
	}
}
