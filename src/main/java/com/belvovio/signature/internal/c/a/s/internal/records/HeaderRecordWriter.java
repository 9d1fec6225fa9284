/*
 * Writes a chunk header. It starts with the id as an unsigned 32-bit value, the length and the
 * reserved field, then the second length, flags, subtype and checksum. The validity flag chooses
 * between a tag field and a trailing payload.
 */
package com.belvovio.signature.internal.c.a.s.internal.records;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.Stream2;

public class HeaderRecordWriter extends com.belvovio.signature.internal.serialization5.ElementSerializer {

	@Override
	public boolean writeBody(com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase record, Stream2 stream) {
		com.belvovio.signature.internal.core.api.slides.internal.records.ChunkHeader chunk = (com.belvovio.signature.internal.core.api.slides.internal.records.ChunkHeader) record;

		BinaryWriter writer = new BinaryWriter(stream);

		writer.write(com.belvovio.signature.internal.c.a.s.internal.util.FlagsConverter.convert(chunk.getId()) & 0xFFFFFFFFl);
		writer.write(chunk.getLength());
		writer.write(chunk.getReserved());
		// When the chunk is not valid, the tag sits between the reserved field and the second
		// length, and no payload follows.
		if (!chunk.isValid())
			writer.write(chunk.getTag());

		writer.write(chunk.getLength10());
		writer.write(chunk.getFlags());
		writer.write(chunk.getSubtype());
		writer.write(chunk.getChecksum());

		// For a valid chunk the payload must be a copyable record, or the cast throws
		// ClassCastException.
		if (chunk.isValid()) {
			com.belvovio.signature.internal.c.a.s.internal.recordwriters2.BitmapWriter writeHandler = new com.belvovio.signature.internal.c.a.s.internal.recordwriters2.BitmapWriter();
			writeHandler.writeHeader(writer, (com.belvovio.signature.internal.c.a.s.internal.vector.CopyableRecord) chunk.getPayload());
		}

		return true;
	}
}
