/*
 * Writes an int record's value cut to its low 16 bits.
 */
package com.belvovio.signature.internal.c.a.s.internal.records;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.Stream2;

public class UnsignedShortWriter extends com.belvovio.signature.internal.serialization5.ElementSerializer {

	@Override
	public boolean writeBody(com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase record, Stream2 stream) {
		com.belvovio.signature.internal.core.api.slides.internal.records.IntRecord intRecord = (com.belvovio.signature.internal.core.api.slides.internal.records.IntRecord) record;

		BinaryWriter writer = new BinaryWriter(stream);

		// The mask makes the value a non-negative int, so -1 becomes 65535 and 65536 becomes 0.
		writer.write(intRecord.getValue() & 0xFFFF);

		return true;
	}
}
