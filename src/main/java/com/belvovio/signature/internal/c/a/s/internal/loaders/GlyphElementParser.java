/*
 * Reads a 32-bit count, then that many entries read with RectReader and collected into a LongPair
 * array, then a fixed 8-byte block. All of it goes into a GlyphElement returned through element 0.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.c.a.s.internal.emfpen.LongPair;
import com.belvovio.signature.internal.c.a.s.internal.metafile.GlyphElement;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.metafile5.RectReader;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;

import java.util.ArrayList;
import java.util.List;

public class GlyphElementParser
{
	public static boolean parse(RecordHeader[] parseObject, Stream2 stream)
	{
		GlyphElement rec = new GlyphElement(parseObject[0]);
		BinaryReader reader = new BinaryReader(stream);
		rec.setOffset(reader.readUInt32());
		// The value stored as offset is used unsigned as the entry count; a count of 3 reads three
		// entries and then the 8 bytes, and a count of zero reads only the 8 bytes.
		final long count = rec.getOffset() & 0xFFFFFFFFL;
		List<LongPair> positions = new ArrayList<LongPair>();
		RectReader rr = new RectReader();
		for (long i = 0; i < count; i++)
		{
			positions.add((LongPair) rr.read(reader));
		}
		rec.setGlyphs(positions.toArray(new LongPair[positions.size()]));
		rec.setData(reader.readBytes(8));
		parseObject[0] = rec;

		return true;
	}
}
