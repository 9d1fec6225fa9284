/*
 * Maps a bit-block-transfer record to a WmfBitBlt in one of two layouts. The fixed layout has a
 * reserved word after the source position. The longer layout has no reserved word and ends in a
 * 16-bit bitmap handled by BitmapHelper. Reading picks the layout from the record size, and
 * writing picks it from whether a bitmap with bits is present.
 */
package com.belvovio.signature.internal.c.a.i.internal.wmfrecords;

import com.belvovio.signature.internal.ext.lib.imaging.fileformats.wmf.objects.WmfBitBlt;
import com.belvovio.signature.internal.ext.lib.imaging.fileformats.wmf.objects.WmfBitmap16;
import com.belvovio.signature.internal.ext.lib.imaging.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.ext.lib.imaging.fileformats.wmf.objects.WmfRecord;
import com.belvovio.signature.internal.ext.lib.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.wmf.io.WmfBinaryReader;
import com.belvovio.signature.internal.wmf.io.WmfWriter;

public class WmfBitBltHandler extends WmfRecordHandler
{
	@Override
	public void readRecord(WmfObject wmfObject, WmfBinaryReader reader, WmfRecord record)
	{
		WmfBitBlt update = TypeHelper.tryCast(wmfObject, WmfBitBlt.class);
		if (update == null)
		{
			throw new ArgumentException(StringFormatter.concat(new String[] {
					TypeUtils.getType(this).getName(), 
					" don't read object ", 
					TypeUtils.getType(wmfObject).getName() }));
		}

		// A record longer than its fixed form carries a bitmap instead of the reserved word
		boolean hasBitmap = record.getSize() != (record.getRecordType() >> 8) + 3;

		// Example: a record type of 0x0A00 has high byte 10, so a size of 13 selects the fixed
		// layout and any other size selects the bitmap layout.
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
			// A fresh WmfBitmap16 is attached before reading. readBitmap gets fixedSize false, so
			// the bits length is derived from width, height and bits per pixel.
			update.setBitmap(new WmfBitmap16());
			BitmapHelper.readBitmap(update.getBitmap(), reader, false);
		}
	}

	@Override
	public void writeRecord(WmfObject wmfObject, WmfWriter writer)
	{
		WmfBitBlt update = TypeHelper.tryCast(wmfObject, WmfBitBlt.class);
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
		// This test and the one below are complements, so exactly one of the reserved word or the
		// bitmap is written. A bitmap whose bits array is empty counts as absent.
		if (!(update.getBitmap() != null) || update.getBitmap().getBits().length == 0)
		{
			writer.writeShort(update.getReserved());
		}

		writer.writeShort(update.getDestHeight());
		writer.writeShort(update.getDestWidth());
		writer.writePointYx(update.getDstPosition());
		if (update.getBitmap() != null && update.getBitmap().getBits().length != 0)
		{
			BitmapHelper.writeBitmap(update.getBitmap(), writer);
		}
	}
}
