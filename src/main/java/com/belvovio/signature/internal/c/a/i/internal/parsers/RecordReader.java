/*
 * Reads a size field followed by a path and checks that reading the path stayed within that size.
 */
package com.belvovio.signature.internal.c.a.i.internal.parsers;

import com.belvovio.signature.internal.c.a.i.internal.emfplus.MetaRecord;
import com.belvovio.signature.internal.c.a.i.internal.exceptions.ParseException;
import com.belvovio.signature.internal.wmf.internal.io.BinaryReader;

/**
 * Reader for the record.
 */

class RecordReader 
{
	/**
	 * Reads a complex record.
	 *
	 *
	 * @param stream
	 *            The data stream.
	 *
	 * @return
	 *            The record.
	 */
	public static MetaRecord readRecord(BinaryReader stream)
	{
		MetaRecord record = new MetaRecord();
		record.setSize(stream.readInt32());

		long startPosition = stream.getBaseStream().getPosition();

		record.setPath(PathReader.readPath(stream));

		// Counts only the bytes after the size field; with a size of 20, reading 24 throws, while
		// reading 16 passes and the other 4 are left unread.
		int readedBytesCount = (int)(stream.getBaseStream().getPosition() - startPosition);
		if (readedBytesCount > record.getSize())
		{
			throw new ParseException("Stream position is out of object bounds.");
		}

		return record;
	}
}
