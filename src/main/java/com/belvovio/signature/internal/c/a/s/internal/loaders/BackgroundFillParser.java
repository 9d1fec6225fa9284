/*
 * Reads the single 32-bit background mode value that follows the header into a BackgroundFill,
 * which replaces the header in element 0 of the caller's array.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.c.a.s.internal.metafile.BackgroundFill;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;

public class BackgroundFillParser
{	

	public static boolean parse(RecordHeader[] parseObject, Stream2 stream)
	{
		BackgroundFill rec = new BackgroundFill(parseObject[0]);
		// The mask keeps the value non-negative as a long.
		rec.setBackgroundMode(new BinaryReader(stream).readUInt32()& 0xFFFFFFFFL );
		parseObject[0] = rec;

		return true;
	}
}
