/*
 * Reads a pixel position with WmfPointPairReader and then a color with WmfBrushDataReader into a
 * ColoredPixel. The ColoredPixel replaces the header in element 0 of the caller's array.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.c.a.s.internal.metafile.ColoredPixel;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.wmfrecords.WmfBrushDataReader;
import com.belvovio.signature.internal.wmfrecords.WmfPointPairReader;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.bitmap3.ArgbColor;
import com.belvovio.signature.internal.bitmap3.IntSize2;

public class ColoredPixelParser
{
	public static boolean parse(RecordHeader[] parseObject, Stream2 stream)
	{
		BinaryReader reader = new BinaryReader(stream);

		ColoredPixel rec = new ColoredPixel(parseObject[0]);
		// The position comes first in the stream, so swapping these two reads would put the bytes
		// into the wrong fields.
		rec.setPixel((IntSize2) new WmfPointPairReader().read(reader));
		rec.setColor((ArgbColor) new WmfBrushDataReader().read(reader));

		parseObject[0] = rec;

		return true;
	}
}
