/*
 * Reads one 32-bit map mode value, masked to its unsigned range, into a SetMapModeRecord that
 * replaces the header in element 0; the method always returns true.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.metafile.SetMapModeRecord;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;

public class SetMapModeRecordParser
{
	public static boolean parse(RecordHeader[] parseObject, Stream2 stream)
	{
		SetMapModeRecord rec = new SetMapModeRecord(parseObject[0]);
		rec.setMapMode(new BinaryReader(stream).readUInt32() & 0xFFFFFFFFL);
		parseObject[0] = rec;

		return true;
	}
}
