/*
 * Reads a 32-bit length and then that many bytes into a ByteArrayRecord, which is returned through
 * element 0.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.c.a.s.internal.metafile.ByteArrayRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;

public class ByteArrayRecordParser
{
	public static boolean parse(RecordHeader[] parseObject, Stream2 stream)
	{
		ByteArrayRecord rec = new ByteArrayRecord(parseObject[0]);
		BinaryReader reader = new BinaryReader(stream);
		final long offset8 = reader.readUInt32();
		rec.setOffset8(offset8);
		// The length is treated as unsigned; when it is zero no bytes are read and the data is
		// left unset.
		if ((offset8 & 0xFFFFFFFFL ) > 0)
			rec.setData(reader.readBytes((int) offset8));
		parseObject[0] = rec;

		return true;
	}
}
