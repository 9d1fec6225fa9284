/*
 * Reads and writes one shape record whose body is a rectangle, an int flags word, two floats and a
 * trailing string handled by StringCodec. matchAll parses the body into an EllipseRecord and puts
 * it into record[0], and process writes the same fields back in the same order, so the two methods
 * must change together. Both treat the current position minus 8 as the record start, so each
 * expects the 8 header bytes to be consumed or written already.
 */
package com.belvovio.signature.internal.atoms;

import com.belvovio.signature.internal.imaging.codec.handlers.ResultHandler;
import com.belvovio.signature.internal.binary.records.RectangleIO;
import com.belvovio.signature.internal.imaging.core.platform.drawing.codecs.StringCodec;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.records3.BaseRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.EllipseRecord;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;

public class ArcRecordCodec extends ResultHandler
{
	@Override
	public boolean matchAll(BaseRecord[] record, DataReader reader, EmfRenderContext context)
	{
		// Taken before any body field is read, so StringCodec gets the record start rather than a
		// position inside the body.
		long streamOffset = reader.getStream().getPosition() - 8;
		EllipseRecord rec = new EllipseRecord(record[0]);
		rec.copyOriginTo(RectangleIO.readRectangle(reader));
		rec.setFlags(reader.readInt());
		rec.setX(reader.readFloat());
		rec.setY(reader.readFloat());
		rec.setArea(new StringCodec(streamOffset, 1).readString(reader));
		// record[0] is an in-out slot: the caller's generic record is replaced by the typed one.
		record[0] = rec;
		return true;
	}

	@Override
	public void process(BaseRecord rec, BinaryWriter writer, EmfCounter count)
	{
		// The header must already be written for this minus 8 to land on the record start,
		// matching the value matchAll passes to StringCodec.
		long streamOffset = writer.getBaseStream().getPosition() - 8;
		EllipseRecord record = TypeUtils.<EllipseRecord>cast(rec, EllipseRecord.class);
		RectangleIO.writeRectangle(writer, record.getOrigin());
		writer.writeInt(record.getFlags());
		writer.writeFloat(record.getX());
		writer.writeFloat(record.getY());
		new StringCodec(streamOffset, 1).writeString(writer, record.getArea());
	}
}
