/*
 * Serializes a magic record without the element serializer base. It writes a fixed key, the
 * version, and a header encoded by a checksum encoder. Then come the low 16 bits of the counter, a
 * padding call and the tag. The field order here is the order of the output.
 */
package com.belvovio.signature.internal.c.a.s.internal.records;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.Stream2;

public class ChecksumRecordWriter {

	public final boolean write(com.belvovio.signature.internal.core.api.slides.internal.records.MagicRecord record, Stream2 stream) {

		BinaryWriter writer = new BinaryWriter(stream);

		// Fixed key that opens the record
		writer.write(0x9AC6CDD7L);
		writer.write(record.getVersion());
		com.belvovio.signature.internal.c.a.s.internal.recordwriters2.ChecksumEncoder recordSerializer = new com.belvovio.signature.internal.c.a.s.internal.recordwriters2.ChecksumEncoder();
		recordSerializer.write(writer, record.getHeader());
		writer.write(record.getCounter() & 0xFFFF);
		writer.writePadding(0);
		writer.write(record.getTag());

		return true;
	}

}
