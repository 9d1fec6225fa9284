/*
 * Writes the body of a buffer record to a stream in a fixed order: a header through a bitmap
 * writer, then an 18-byte data block, then the trailer bytes. The method returns true.
 */
package com.belvovio.signature.internal.c.a.s.internal.records;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.Stream2;

public class ByteArrayRecordWriter extends com.belvovio.signature.internal.serialization5.ElementSerializer {

	@Override
	public boolean writeBody(com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase record, Stream2 stream) {
		// The cast throws ClassCastException if the caller passes any other record type.
		com.belvovio.signature.internal.core.api.slides.internal.records.BufferRecord2 buffer = (com.belvovio.signature.internal.core.api.slides.internal.records.BufferRecord2) record;

		BinaryWriter writer = new BinaryWriter(stream);

		com.belvovio.signature.internal.c.a.s.internal.recordwriters2.BitmapWriter writeHandler = new com.belvovio.signature.internal.c.a.s.internal.recordwriters2.BitmapWriter();
		writeHandler.writeHeader(writer, buffer.getHeader());

		// The data block is always 18 bytes; zeros stand in for missing or wrongly sized data
		if (buffer.getData() == null || buffer.getData().length != 18)
			writer.write(new byte[18]);
		else
			writer.write(buffer.getData());

		// A 17-byte data array, for example, still yields 18 zero bytes before this trailer.
		writer.write(buffer.getTrailer());

		return true;
	}

}
