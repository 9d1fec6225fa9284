/*
 * Writes a format record as its code cut to 16 bits, its format through a point serializer, then
 * priority and mask, in that order.
 */
package com.belvovio.signature.internal.c.a.s.internal.records;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.Stream2;

public class MixedRecordWriter extends com.belvovio.signature.internal.serialization5.ElementSerializer {

	@Override
	public boolean writeBody(com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase record, Stream2 stream) {
		com.belvovio.signature.internal.core.api.slides.internal.records.FormatRecord format = (com.belvovio.signature.internal.core.api.slides.internal.records.FormatRecord) record;

		BinaryWriter writer = new BinaryWriter(stream);

		// The mask keeps the low 16 bits, so a code of 65537 is written as 1.
		writer.write(format.getCode() & 0XFFFF);
		// The serializer writes through the same binary writer, so its output lands between the
		// code and the priority.
		com.belvovio.signature.internal.c.a.s.internal.recordwriters2.PointSerializer serializer = new com.belvovio.signature.internal.c.a.s.internal.recordwriters2.PointSerializer();
		serializer.write(writer, format.getFormat());
		writer.write(format.getPriority());
		writer.write(format.getMask());

		return true;
	}

}
