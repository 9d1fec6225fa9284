/*
 * Maps a stretch-blit record to a WmfStretchBlt in one of two layouts. The fixed layout has a
 * reserved word after the source position. The longer layout has no reserved word and ends in a
 * 16-bit bitmap. Reading chooses by record size, and writing chooses by whether a bitmap object is
 * attached.
 */
package com.belvovio.signature.internal.c.a.i.internal.wmfrecords;

import com.belvovio.signature.internal.ext.lib.imaging.fileformats.wmf.objects.WmfBitmap16;
import com.belvovio.signature.internal.ext.lib.imaging.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.ext.lib.imaging.fileformats.wmf.objects.WmfRecord;
import com.belvovio.signature.internal.ext.lib.imaging.fileformats.wmf.objects.WmfStretchBlt;
import com.belvovio.signature.internal.ext.lib.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.wmf.io.WmfBinaryReader;
import com.belvovio.signature.internal.wmf.io.WmfWriter;

public class WmfStretchBltHandler extends WmfRecordHandler
{
	@Override
	public void readRecord(WmfObject wmfObject, WmfBinaryReader reader, WmfRecord record)
	{
		WmfStretchBlt update = TypeHelper.tryCast(wmfObject, WmfStretchBlt.class);
		if (update == null)
		{
			throw new ArgumentException(StringFormatter.concat(new String[] {
					(TypeUtils.getType(this)).getName(), 
					" don't read object ", 
					(TypeUtils.getType(wmfObject)).getName() }));
		}

		// A record longer than its fixed form carries a bitmap instead of the reserved word
		boolean hasBitmap = record.getSize() != (record.getRecordType() >> 8) + 3;

		// Example: a record type with high byte 11 makes 14 the fixed size, so a size-14 record is
		// read with the reserved word and no bitmap.
		update.setRasterOperation(reader.readInt32());
		update.setSrcHeight(reader.readInt16());
		update.setSrcWidth(reader.readInt16());
		update.setSrcPosition(reader.readPointYX());
		if (!hasBitmap)
		{
			update.setReserved(reader.readInt16());
		}

		update.setDestHeight(reader.readInt16());
		update.setDestWidth(reader.readInt16());
		update.setDstPosition(reader.readPointYX());
		if (hasBitmap)
		{
			// The bitmap is read last with fixedSize false, so its bits length is derived from its
			// width, height and bits per pixel.
			update.setBitmap(new WmfBitmap16());
			BitmapHelper.readBitmap(update.getBitmap(), reader, false);
		}
	}

	@Override
	public void writeRecord(WmfObject wmfObject, WmfWriter writer)
	{
		WmfStretchBlt update = TypeHelper.tryCast(wmfObject, WmfStretchBlt.class);
		if (update == null)
		{
			throw new ArgumentException(StringFormatter.concat(new String[] {
					(TypeUtils.getType(this)).getName(), 
					" don't write object ", 
					(TypeUtils.getType(wmfObject)).getName() }));
		}

		writer.writeInt(update.getRasterOperation());
		writer.writeShort(update.getSrcHeight());
		writer.writeShort(update.getSrcWidth());
		writer.writePointYx(update.getSrcPosition());
		// The read uses the size, but this test checks only for null. An attached bitmap with an
		// empty bits array still goes through writeBitmap instead of the reserved word, and
		// writeBitmap writes four zero bytes when the bits array is null.
		if (update.getBitmap() == null)
		{
			writer.writeShort(update.getReserved());
		}

		writer.writeShort(update.getDestHeight());
		writer.writeShort(update.getDestWidth());
		writer.writePointYx(update.getDstPosition());
		if (update.getBitmap() != null)
		{
			BitmapHelper.writeBitmap(update.getBitmap(), writer);
		}
	}
}
