/*
 * Builds a Header by reading a record header and then a fixed sequence of integer and float
 * fields, two of them converted through ValueConverter, before handing the header to ArrayReader
 * for its variable-length tail.
 */
package com.belvovio.signature.internal.c.a.i.internal.parsers;

import com.belvovio.signature.internal.c.a.i.internal.conversion.ValueConverter;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.model.Header;
import com.belvovio.signature.internal.wmf.internal.io.BinaryReader;

/**
 * Reader for the records header info.
 */

public class HeaderReader 
{
	/**
	 * Reads the header info.
	 *
	 *
	 * @param stream
	 *            The data stream.
	 *
	 * @return
	 *            The header info.
	 */
	public static Header readHeader(BinaryReader stream)
	{
		Header header = new Header();
		header.setHeader(RecordHeaderReader.read(stream));
		header.setTimestamp(stream.readInt32());

		header.setFlags(ValueConverter.fromInt(stream.readInt32()));
		header.setCount(stream.readInt32());
		header.setStart(stream.readInt32());
		header.setOffset(stream.readInt32());

		header.setType(ValueConverter.fromInt(stream.readInt32()));
		header.setRatio(stream.readSingle());

		header.setSize(stream.readInt32());
		header.setScale(stream.readSingle());
		header.setTension(stream.readSingle());

		header.setWeight(stream.readSingle());

		header.setOrder(stream.readInt32());
		// Length is the raw byte count ArrayReader copies, and end is how many path elements it
		// reads after those bytes; zero or a negative value skips that part.
		header.setLength(stream.readInt32());
		header.setEnd(stream.readInt32());

		header.setStyle(new ArrayReader(header).read(stream));
		return header;
	}
}
