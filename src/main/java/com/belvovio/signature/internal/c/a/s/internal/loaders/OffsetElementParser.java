/*
 * Reads one 32-bit value, masked to its unsigned range, as offset10 of an OffsetElement that
 * replaces the header in element 0 of the caller's array.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.c.a.s.internal.metafile.OffsetElement;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;

public class OffsetElementParser
{
	public static boolean parse(RecordHeader[] parseObject, Stream2 stream)
	{
		OffsetElement rec = new OffsetElement(parseObject[0]);
		rec.setOffset10(new BinaryReader(stream).readUInt32()& 0xFFFFFFFFL);
		parseObject[0] = rec;

		return true;
	}
}
