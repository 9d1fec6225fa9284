/*
 * Builds a SetPolyFillModeRecord from one 32-bit fill mode value, masked to its unsigned range,
 * and places the record in element 0 of the caller's array in place of the header.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.metafile.SetPolyFillModeRecord;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;

public class ValueRecordParser
{
	public static boolean parse(RecordHeader[] parseObject, Stream2 stream)
	{
		SetPolyFillModeRecord rec = new SetPolyFillModeRecord(parseObject[0]);
		BinaryReader reader = new BinaryReader(stream);
		rec.setFillMode(reader.readUInt32() & 0xFFFFFFFFL);
		parseObject[0] = rec;

		return true;
	}
}
