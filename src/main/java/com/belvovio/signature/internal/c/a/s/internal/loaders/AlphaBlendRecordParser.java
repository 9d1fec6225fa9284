/*
 * Parses an alpha-blend drawing record into an AlphaBlendRecord by reading its fixed fields in
 * stream order and then its source bitmap. The record start, eight bytes before the current
 * position, is passed to ImageEntry together with the record size and the bitmap offsets and sizes
 * read from the fixed part. ImageEntry then reads the bitmap payload with the same reader. The
 * caller passes the already-read header in element 0 of the array and gets the typed record back
 * in that slot.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.c.a.s.internal.emfpen.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.AlphaBlendRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.BlendRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.metafile5.BrushReader;
import com.belvovio.signature.internal.wmfrecords.ImageEntry;
import com.belvovio.signature.internal.wmfrecords.PlaceableHeaderReader;
import com.belvovio.signature.internal.wmfrecords.WmfBrushDataReader;
import com.belvovio.signature.internal.bitmap3.ArgbColor;
import com.belvovio.signature.internal.bitmap3.Rectangle2;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;

public class AlphaBlendRecordParser
{
	public static boolean parse(RecordHeader[] parseObject, Stream2 stream)
	{
		final long recordStartPos = stream.getPosition() - 8; //sub Id and Size

		AlphaBlendRecord rec = new AlphaBlendRecord(parseObject[0]);
		BinaryReader reader = new BinaryReader(stream);
		rec.setBounds((Rectangle2) new PlaceableHeaderReader().read(reader));
		rec.setXDest(reader.readInt32());
		rec.setYDest(reader.readInt32());
		rec.setCxDest(reader.readInt32());
		rec.setCyDest(reader.readInt32());
		rec.setBlendFunction(new BlendRecord(reader.readUInt32()));
		rec.setXSrc(reader.readInt32());
		rec.setYSrc(reader.readInt32());
		rec.setXformSrc((Matrix2) new BrushReader().read(reader));
		rec.setBkColorSrc((ArgbColor) new WmfBrushDataReader().read(reader));
		// The usage value is masked to its unsigned 32-bit range, and only its low 16 bits go to
		// ImageEntry below, so 0x00010002 passes 2.
		rec.setUsageSrc(reader.readUInt32()& 0xFFFFFFFFL);
		rec.setOffBmiSrc(reader.readUInt32());
		rec.setCbBmiSrc(reader.readUInt32());
		rec.setOffBitsSrc(reader.readUInt32());
		rec.setCbBitsSrc(reader.readUInt32());
		rec.setCySrc(reader.readInt32());
		rec.setCxSrc(reader.readInt32());
		// The bitmap is read last because its offsets and sizes come from the fields read above.
		rec.setSourceBitmap(new ImageEntry(recordStartPos, rec.getRecordSize(), rec.getOffBmiSrc(), rec.getCbBmiSrc(), rec.getOffBitsSrc(), rec.getCbBitsSrc(), (int)(rec.getUsageSrc() & 0xFFFF)).readPayload(reader));
		parseObject[0] = rec;

		return true;
	}
}
