/*
 * Reads and writes a record whose whole body is one rectangle, kept as the origin of a
 * ClipRecord2.
 */
package com.belvovio.signature.internal.atoms;

import com.belvovio.signature.internal.imaging.codec.handlers.ResultHandler;
import com.belvovio.signature.internal.binary.records.RectangleIO;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.records3.BaseRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.ClipRecord2;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;

public class ClipRegionCodec extends ResultHandler
{
	@Override
	public boolean matchAll(BaseRecord[] record, DataReader reader, EmfRenderContext context)
	{
		ClipRecord2 rec = new ClipRecord2(record[0]);
		// Only the rectangle is consumed here; no size check is made, so a body longer than one
		// rectangle leaves unread bytes for the caller.
		rec.copyOriginTo(RectangleIO.readRectangle(reader));
		record[0] = rec;
		return true;
	}

	@Override
	public void process(BaseRecord rec, BinaryWriter writer, EmfCounter count)
	{
		ClipRecord2 record = TypeUtils.<ClipRecord2>cast(rec, ClipRecord2.class);
		// This is the exact inverse of matchAll: one rectangle and nothing else.
		RectangleIO.writeRectangle(writer, record.getOrigin());
	}
}
