/*
 * Writes a value record's body as its integer value cut to 16 bits.
 */
package com.belvovio.signature.internal.c.a.s.internal.records;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.Stream2;

public class CompactIdWriter extends com.belvovio.signature.internal.serialization5.ElementSerializer {

	@Override
	public boolean writeBody(com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase record, Stream2 stream) {
		com.belvovio.signature.internal.core.api.slides.internal.records.ValueRecord valueRecord = (com.belvovio.signature.internal.core.api.slides.internal.records.ValueRecord) record;

		BinaryWriter writer = new BinaryWriter(stream);

		int value = valueRecord.getValue();
		// Masking keeps the low 16 bits as a non-negative int, so -1 is written as 65535 and 70000
		// as 4464.
		writer.write(value & 0XFFFF);

		return true;
	}

}
