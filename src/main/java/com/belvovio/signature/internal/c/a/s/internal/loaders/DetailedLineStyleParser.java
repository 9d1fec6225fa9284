/*
 * Parses a DetailedLineStyle record: a box, a run of fixed 32-bit fields, a matrix and a color,
 * then two embedded bitmaps read through ImageEntry. Each ImageEntry gets the record start (eight
 * bytes before the current position), the record size, four offset and size values from the fixed
 * part, and the low 16 bits of a usage value. The first bitmap uses the values stored as end time,
 * duration, delay and speed, with srcUsage as its usage. The second uses pivot, angle, weight and
 * limit, with the pattern value as its usage.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.c.a.s.internal.emfpen.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.ColorRef;
import com.belvovio.signature.internal.c.a.s.internal.metafile.DetailedLineStyle;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.metafile5.BrushReader;
import com.belvovio.signature.internal.wmfrecords.ImageEntry;
import com.belvovio.signature.internal.wmfrecords.PlaceableHeaderReader;
import com.belvovio.signature.internal.wmfrecords.WmfBrushDataReader;
import com.belvovio.signature.internal.bitmap3.ArgbColor;
import com.belvovio.signature.internal.bitmap3.Rectangle2;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;

public class DetailedLineStyleParser
{
	public static boolean parse(RecordHeader[] parseObject, Stream2 stream)
	{
		final long recordStartPos = stream.getPosition() - 8; //sub Id and Size

		BinaryReader br = new BinaryReader(stream);
		DetailedLineStyle ces = new DetailedLineStyle(parseObject[0]);

		ces.setBrush((Rectangle2) new PlaceableHeaderReader().read(br));
		ces.setOpacity(br.readInt32());
		ces.setOffsetX(br.readInt32());
		ces.setOffsetY(br.readInt32());
		ces.setScale(br.readInt32());
		ces.setStroke(new ColorRef(br.readUInt32()));
		ces.setCount(br.readInt32());
		ces.setIndex(br.readInt32());
		ces.setFont((Matrix2) new BrushReader().read(br));
		ces.setClipPath((ArgbColor) new WmfBrushDataReader().read(br));
		// srcUsage is kept in a local as well as stored, because the first ImageEntry below takes
		// its low 16 bits.
		final long srcUsage = br.readUInt32();
		ces.setStartTime(srcUsage);
		ces.setEndTime(br.readUInt32());
		ces.setDuration(br.readUInt32());
		ces.setDelay(br.readUInt32());
		ces.setSpeed(br.readUInt32());
		ces.setRepeat(br.readInt32());
		ces.setMode(br.readInt32());
		ces.setPattern(br.readUInt32()& 0xFFFFFFFFL);
		ces.setPivot(br.readUInt32());
		ces.setAngle(br.readUInt32());
		ces.setWeight(br.readUInt32());
		ces.setLimit(br.readUInt32());
		ces.setMask(new ImageEntry(recordStartPos, ces.getRecordSize(), ces.getEndTime(), ces.getDuration(), ces.getDelay(), ces.getSpeed(), (int)(srcUsage & 0xFFFF)).readPayload(br));
		// A pattern value of 0x00020001 passes a usage of 1 here.
		ces.setShadow(new ImageEntry(recordStartPos, ces.getRecordSize(), ces.getPivot(), ces.getAngle(), ces.getWeight(), ces.getLimit(), (int)(ces.getPattern() & 0xFFFF)).readPayload(br));
		parseObject[0] = ces;

		return true;
	}
}
