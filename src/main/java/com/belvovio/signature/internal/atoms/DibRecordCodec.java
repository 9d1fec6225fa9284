/*
 * Reads and writes a record made of a rectangle, two ints and a ContainerCodec block that is
 * stored as the ArcRecord style. The first int, StartAngle, carries the container's byte length:
 * matchAll reads exactly that many bytes, and process first serializes the style in memory so it
 * can write the real length there.
 */
package com.belvovio.signature.internal.atoms;

import com.belvovio.signature.internal.imaging.codec.handlers.ResultHandler;
import com.belvovio.signature.internal.binary.records.RectangleIO;
import com.belvovio.signature.internal.imaging.core.platform.drawing.codecs.ContainerCodec;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.records3.ArcRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.BaseRecord;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.io2.MemoryStream2;

public class DibRecordCodec extends ResultHandler
{
	@Override
	public boolean matchAll(BaseRecord[] record, DataReader reader, EmfRenderContext context)
	{
		ArcRecord rec = new ArcRecord(record[0]);
		rec.copyOriginTo(RectangleIO.readRectangle(reader));
		// This int doubles as the container length passed to readContainer below, so it must be
		// read first.
		rec.setStartAngle(reader.readInt());
		rec.setSweepAngle(reader.readInt());
		rec.setStyle(ContainerCodec.readContainer(reader, rec.getStartAngle()));
		record[0] = rec;
		return true;
	}

	@Override
	public void process(BaseRecord rec, BinaryWriter writer, EmfCounter count)
	{
		ArcRecord record = TypeUtils.<ArcRecord>cast(rec, ArcRecord.class);
		byte[] bytes = null;
		{
			// Serializing to memory first gives the byte count needed ahead of the data; disposal
			// runs even if writeContainer fails.
			MemoryStream2 ms = new MemoryStream2();
			try
			{
				BinaryWriter bw = new BinaryWriter(ms);
				try
				{
					ContainerCodec.writeContainer(bw, record.getStyle());
					bw.flush();
					bytes = ms.toArray();
				}
				finally
				{
					bw.dispose();
				}
			}
			finally
			{
				ms.dispose();
			}
		}
		// For example, a 24-byte style makes StartAngle 24, so the int written next is 24 and
		// exactly 24 bytes follow it.
		record.setStartAngle(bytes.length);
		RectangleIO.writeRectangle(writer, record.getOrigin());
		writer.writeInt(record.getStartAngle());
		writer.writeInt(record.getSweepAngle());
		writer.writeBytes(bytes, 0, bytes.length);
	}
};
