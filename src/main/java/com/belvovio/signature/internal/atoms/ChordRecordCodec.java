/*
 * Reads and writes a record of a rectangle, an int flags word, two floats and a StringCodec
 * string, stored in a PieRecord. It has the same layout and order as the ellipse codec, but passes
 * 2 instead of 1 as StringCodec's second argument. Both directions take the position minus 8 as
 * the record start, so the 8-byte header must already be handled.
 */
package com.belvovio.signature.internal.atoms;

import com.belvovio.signature.internal.imaging.codec.handlers.ResultHandler;
import com.belvovio.signature.internal.binary.records.RectangleIO;
import com.belvovio.signature.internal.imaging.core.platform.drawing.codecs.StringCodec;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.records3.BaseRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.PieRecord;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;

public class ChordRecordCodec extends ResultHandler
{
	@Override
	public boolean matchAll(BaseRecord[] record, DataReader reader, EmfRenderContext context)
	{
		// This is captured before the body is read so that StringCodec sees the record start.
		long streamOffset = reader.getStream().getPosition() - 8;
		PieRecord rec = new PieRecord(record[0]);
		rec.copyOriginTo(RectangleIO.readRectangle(reader));
		rec.setFlags(reader.readInt());
		rec.setX(reader.readFloat());
		rec.setY(reader.readFloat());
		// The string comes last, so it is read only after the fixed fields and with the offset
		// captured above.
		rec.setArea(new StringCodec(streamOffset, 2).readString(reader));
		record[0] = rec;
		return true;
	}

	@Override
	public void process(BaseRecord rec, BinaryWriter writer, EmfCounter count)
	{
		// The writer must have emitted the 8 header bytes already; otherwise this offset would not
		// match the one used when reading.
		long streamOffset = writer.getBaseStream().getPosition() - 8;
		PieRecord record = TypeUtils.<PieRecord>cast(rec, PieRecord.class);
		RectangleIO.writeRectangle(writer, record.getOrigin());
		writer.writeInt(record.getFlags());
		writer.writeFloat(record.getX());
		writer.writeFloat(record.getY());
		new StringCodec(streamOffset, 2).writeString(writer, record.getArea());
	}
}
