/*
 * Reads and writes a record whose body is a single rectangle, kept as the bounds of a
 * BoundsOnlyRecord.
 */
package com.belvovio.signature.internal.atoms;

import com.belvovio.signature.internal.imaging.codec.handlers.ResultHandler;
import com.belvovio.signature.internal.binary.records.RectangleIO;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.records3.BaseRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.BoundsOnlyRecord;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;

public class RegionRecordCodec extends ResultHandler
{
	@Override
	public boolean matchAll(BaseRecord[] record, DataReader reader, EmfRenderContext context)
	{
		BoundsOnlyRecord rec = new BoundsOnlyRecord(record[0]);
		// Nothing beyond one rectangle is read, and the record size is not checked here.
		rec.copyBoundsTo(RectangleIO.readRectangle(reader));
		record[0] = rec;
		return true;
	}

	@Override
	public void process(BaseRecord rec, BinaryWriter writer, EmfCounter count)
	{
		BoundsOnlyRecord record = TypeUtils.<BoundsOnlyRecord>cast(rec, BoundsOnlyRecord.class);
		// This writes exactly what matchAll reads, so the two stay symmetric.
		RectangleIO.writeRectangle(writer, record.getBounds());
	}
}
