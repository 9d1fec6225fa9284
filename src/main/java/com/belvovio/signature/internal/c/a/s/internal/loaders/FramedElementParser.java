/*
 * Reads only a frame rectangle, using PlaceableHeaderReader, into a FramedElement. The
 * FramedElement replaces the header in element 0 of the caller's array, and the method always
 * returns true.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.c.a.s.internal.metafile.FramedElement;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.wmfrecords.PlaceableHeaderReader;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.bitmap3.Rectangle2;

public class FramedElementParser
{
	public static boolean parse(RecordHeader[] parseObject, Stream2 stream)
	{
		BinaryReader reader = new BinaryReader(stream);

		FramedElement rec = new FramedElement(parseObject[0]);
		// The stream is left positioned just after the rectangle.
		rec.setFrame((Rectangle2) new PlaceableHeaderReader().read(reader));
		parseObject[0] = rec;

		return true;
	}
}
