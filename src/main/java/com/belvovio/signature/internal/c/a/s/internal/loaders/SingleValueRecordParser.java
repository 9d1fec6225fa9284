/*
 * Reads one 32-bit value after the header into a ValueRecord, which replaces the header in element
 * 0 of the caller's array; parse always returns true.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.metafile.ValueRecord;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;

public class SingleValueRecordParser
{
	public static boolean parse(RecordHeader[] parseObject, Stream2 stream)
	{
		ValueRecord rec = new ValueRecord(parseObject[0]);
		rec.setValue(new BinaryReader(stream).readUInt32());
		parseObject[0] = rec;

		return true;
	}
}
