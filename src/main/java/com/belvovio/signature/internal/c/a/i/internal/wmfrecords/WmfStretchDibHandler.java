/*
 * Maps a stretch-DIB record to a WmfStretchDib. The fixed part is a 32-bit raster operation, an
 * unsigned color-usage word and eight 16-bit source and destination fields. A bitmap follows,
 * which DibSerializer reads into and writes from the object's source bitmap. writeRecord emits the
 * fields in the same order as readRecord.
 */
package com.belvovio.signature.internal.c.a.i.internal.wmfrecords;

import com.belvovio.signature.internal.ext.lib.imaging.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.ext.lib.imaging.fileformats.wmf.objects.WmfRecord;
import com.belvovio.signature.internal.ext.lib.imaging.fileformats.wmf.objects.WmfStretchDib;
import com.belvovio.signature.internal.ext.lib.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.wmf.io.WmfBinaryReader;
import com.belvovio.signature.internal.wmf.io.WmfWriter;

public class WmfStretchDibHandler extends WmfRecordHandler
{
	@Override
	public void readRecord(WmfObject wmfObject, WmfBinaryReader reader, WmfRecord record)
	{
		WmfStretchDib update = TypeHelper.tryCast(wmfObject, WmfStretchDib.class);
		if (update == null)
		{
			throw new ArgumentException(StringFormatter.concat(new String[] {
					(TypeUtils.getType(this)).getName(), 
					" don't read object ", 
					(TypeUtils.getType(wmfObject)).getName() }));
		}

		// Within each pair, height comes before width and Y before X; the setters must stay in
		// this wire order.
		update.setRasterOperation(reader.readInt32());
		update.setColorUsage(reader.readUInt16());
		update.setSrcHeight(reader.readInt16());
		update.setSrcWidth(reader.readInt16());
		update.setYSrc(reader.readInt16());
		update.setXSrc(reader.readInt16());
		update.setDestHeight(reader.readInt16());
		update.setDestWidth(reader.readInt16());
		update.setYDest(reader.readInt16());
		update.setXDest(reader.readInt16());
		// The DIB is filled in place through getSourceBitmap rather than set, with 0 and the
		// record size passed as the further arguments. It is read last because it follows the
		// fixed fields.
		DibSerializer.readBitmap(update.getSourceBitmap(), reader, 0, record.getSize());
	}

	@Override
	public void writeRecord(WmfObject wmfObject, WmfWriter writer)
	{
		WmfStretchDib update = TypeHelper.tryCast(wmfObject, WmfStretchDib.class);
		if (update == null)
		{
			throw new ArgumentException(StringFormatter.concat(new String[] {
					(TypeUtils.getType(this)).getName(), " don't write object ", 
					(TypeUtils.getType(wmfObject)).getName() }));
		}

		writer.writeInt(update.getRasterOperation());
		// Color usage is written as an unsigned word, matching its readUInt16 read.
		writer.writeWord(update.getColorUsage());
		writer.writeShort(update.getSrcHeight());
		writer.writeShort(update.getSrcWidth());
		writer.writeShort(update.getYSrc());
		writer.writeShort(update.getXSrc());
		writer.writeShort(update.getDestHeight());
		writer.writeShort(update.getDestWidth());
		writer.writeShort(update.getYDest());
		writer.writeShort(update.getXDest());
		DibSerializer.writeBitmap(update.getSourceBitmap(), writer);
	}
}
