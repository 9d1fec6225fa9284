/*
 * Reads a comment identifier, a text length and a data length, then one byte block that covers
 * both lengths, into a CommentRecord returned through element 0.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.c.a.s.internal.metafile.CommentRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;

public class CommentRecordParser
{
	public static boolean parse(RecordHeader[] parseObject, Stream2 stream)
	{
		CommentRecord rec = new CommentRecord(parseObject[0]);
		BinaryReader reader = new BinaryReader(stream);
		rec.setCommentIdentifier(reader.readUInt32());
		rec.setTextLength(reader.readUInt32());
		rec.setDataLength(reader.readUInt32());

		// Both lengths are treated as unsigned and their sum is wrapped to 32 bits; a text length
		// of 10 and a data length of 6 give 16 bytes, read as a single array.
		final long dataSize = (rec.getTextLength() & 0xFFFFFFFFL) + (rec.getDataLength() & 0xFFFFFFFFL) & 0xFFFFFFFFL;
		if ((dataSize & 0xFFFFFFFFL) > 0)
			rec.setData(reader.readBytes((int) dataSize));
		parseObject[0] = rec;

		return true;
	}
}
