/*
 * Reads one 32-bit unsigned value after the header into a LongValueRecord, which replaces the
 * header in element 0 of the caller's array and is always reported as parsed.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.c.a.s.internal.metafile.LongValueRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;

public class LongValueRecordParser
{
	public static boolean parse(RecordHeader[] parseObject, Stream2 stream)
	{
		LongValueRecord rec = new LongValueRecord(parseObject[0]);
		rec.setValue(new BinaryReader(stream).readUInt32());
		parseObject[0] = rec;

		return true;
	}
}
