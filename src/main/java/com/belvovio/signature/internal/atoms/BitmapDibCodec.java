/*
 * Reads and writes a record whose body is a rectangle, four ints and a ContainerCodec block whose
 * byte length is the first of those ints (X). matchAll uses X as the container length. process
 * serializes the container first so it can write the real byte count into X before any body bytes
 * go out.
 */
package com.belvovio.signature.internal.atoms;

import com.belvovio.signature.internal.imaging.codec.handlers.ResultHandler;
import com.belvovio.signature.internal.binary.records.RectangleIO;
import com.belvovio.signature.internal.imaging.core.platform.drawing.codecs.ContainerCodec;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.records3.BaseRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.LayoutRecord;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.io2.MemoryStream2;

public class BitmapDibCodec extends ResultHandler
{
	@Override
	public boolean matchAll(BaseRecord[] record, DataReader reader, EmfRenderContext context)
	{
		// The fields are read in stream order, and X must be set before readContainer because it
		// supplies the container length.
		LayoutRecord rec = new LayoutRecord(record[0]);
		rec.copyBoundsTo(RectangleIO.readRectangle(reader));
		rec.setX(reader.readInt());
		rec.setY(reader.readInt());
		rec.setWidth(reader.readInt());
		rec.setHeight(reader.readInt());
		rec.setLayout(ContainerCodec.readContainer(reader, rec.getX()));
		record[0] = rec;
		return true;
	}

	@Override
	public void process(BaseRecord rec, BinaryWriter writer, EmfCounter count)
	{
		// Fields are copied into a fresh LayoutRecord, so overwriting X with the byte length below
		// changes the copy and not the caller's record.
		LayoutRecord record = new LayoutRecord(rec);
		record.copyBoundsTo(((LayoutRecord) rec).getBounds());
		record.setX(((LayoutRecord) rec).getX());
		record.setY(((LayoutRecord) rec).getY());
		record.setWidth(((LayoutRecord) rec).getWidth());
		record.setHeight(((LayoutRecord) rec).getHeight());
		record.setLayout(((LayoutRecord) rec).getLayout());
		byte[] bytes = null;
		{
			// The container is written to memory first because its length has to be known before
			// the fixed fields that precede it; both the writer and the stream are disposed even
			// if writeContainer throws.
			MemoryStream2 ms = new MemoryStream2();
			try
			{
				BinaryWriter bw = new BinaryWriter(ms);
				try
				{
					ContainerCodec.writeContainer(bw, record.getLayout());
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
		// For example, a 40-byte container makes X 40, which is the length matchAll will hand to
		// readContainer.
		record.setX(bytes.length);
		RectangleIO.writeRectangle(writer, record.getBounds());
		writer.writeInt(record.getX());
		writer.writeInt(record.getY());
		writer.writeInt(record.getWidth());
		writer.writeInt(record.getHeight());
		writer.writeBytes(bytes, 0, bytes.length);
	}
};
