/*
 * Parses a record body of an int byte count followed by that many bytes into a KindDataRecord.
 */
package com.belvovio.signature.internal.atoms;

import com.belvovio.signature.internal.imaging.codec.handlers.ResultHandler;
import com.belvovio.signature.internal.c.a.a.g.exceptions3.UnsupportedFormatException;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.records3.BaseRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.KindDataRecord;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;

public class PolylineRecordCodec extends ResultHandler
{
	@Override
	public boolean matchAll(BaseRecord[] record, DataReader reader, EmfRenderContext context)
	{
		// Record start, which is 8 header bytes back; it is used with getSize to find how much of
		// the body remains.
		long streamOffset = reader.getStream().getPosition() - 8;
		KindDataRecord rec = new KindDataRecord(record[0]);
		int x = reader.readInt();
		rec.setKind(x);
		// Zero or negative counts skip the read, leaving the data unset while the count is still
		// kept as the kind.
		if (x > 0)
		{
			// The count must fit in the bytes left: with 8 left, a count of 9 throws.
			if (x > streamOffset + record[0].getSize() - reader.getStream().getPosition())
			{
				throw new UnsupportedFormatException("Record data exceeds the record size.");
			}
			rec.setData(reader.readBytes(x));
		}
		record[0] = rec;
		return true;
	}
}
