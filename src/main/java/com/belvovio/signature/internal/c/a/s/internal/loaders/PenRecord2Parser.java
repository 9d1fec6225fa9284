/*
 * Reads a 32-bit handle and then a pen structure through PaletteReader, cast to EmfLogPen2, into a
 * PenRecord2 returned through element 0 of the caller's array.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.c.a.s.internal.emfpen.EmfLogPen2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.PenRecord2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.metafile5.PaletteReader;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;

public class PenRecord2Parser
{	

	public static boolean parse(RecordHeader[] parseObject, Stream2 stream)
	{
		PenRecord2 rec = new PenRecord2(parseObject[0]);
		BinaryReader reader = new BinaryReader(stream);
		// The handle comes before the pen in the stream, so it must be read first.
		rec.setHandle(reader.readUInt32());
		rec.setPen((EmfLogPen2) new PaletteReader().read(reader));

		parseObject[0] = rec;


		return true;
	}
}
