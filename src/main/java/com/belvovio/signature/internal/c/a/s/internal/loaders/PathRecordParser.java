/*
 * Reads a count and an offset, seeks to the record start plus that offset, and reads the points
 * with BitmapInfoReader.readColors. It then aligns the stream to four bytes and reads a mode
 * value, returning a PathRecord through element 0.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.c.a.s.internal.metafile.PathRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.metafile5.BitmapInfoReader;
import com.belvovio.signature.internal.readers.PrimitiveArrayReaders;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;

public class PathRecordParser
{
	public static boolean parse(RecordHeader[] parseObject, Stream2 stream)
	{
		long pos = stream.getPosition() - 8; //sub Id and Size

		BinaryReader reader = new BinaryReader(stream);

		PathRecord rec = new PathRecord(parseObject[0]);
		rec.setHandle(reader.readUInt32());
		rec.setOffset6(reader.readUInt32());

		// With a handle of zero there is no seek and no point read; otherwise an offset of 24
		// moves the stream to 24 bytes past the record start.
		if ((rec.getHandle() & 0xFFFFFFFFL) > 0)
		{
			reader.getBaseStream().seek(pos + (rec.getOffset6() & 0xFFFFFFFFL), 0);
			rec.setPoints(BitmapInfoReader.readColors(reader, rec.getHandle()));
		}

		PrimitiveArrayReaders.alignStream(stream, 4);
		rec.setMode(reader.readUInt32());

		parseObject[0] = rec;

		return true;
	}
}
