/*
 * Reads a box, a 32-bit value and then that many raw bytes into a BoxDataRecord, which is returned
 * through element 0 of the array.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.c.a.s.internal.metafile.BoxDataRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.wmfrecords.PlaceableHeaderReader;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.bitmap3.Rectangle2;

public class BoxDataRecordParser
{
	public static boolean parse(RecordHeader[] parseObject, Stream2 stream)
	{
		BinaryReader reader = new BinaryReader(stream);

		BoxDataRecord rec = new BoxDataRecord(parseObject[0]);
		rec.setBox((Rectangle2) new PlaceableHeaderReader().read(reader));
		rec.setFlags(reader.readUInt32());
		// The value stored as flags is also used as the length of the data that follows, so a
		// value of 16 reads the next 16 bytes.
		byte[] data = reader.readBytes((int)rec.getFlags());

		rec.setData(data);
		parseObject[0] = rec;

		return true;
	}
}
