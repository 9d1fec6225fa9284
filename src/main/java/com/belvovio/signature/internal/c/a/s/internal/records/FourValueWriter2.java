/*
 * Writes a string record as encoding, bytes, flags and capacity, in that order. Each is passed
 * straight to the binary writer, and no length prefix is added here.
 */
package com.belvovio.signature.internal.c.a.s.internal.records;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.Stream2;

public class FourValueWriter2 extends com.belvovio.signature.internal.serialization5.ElementSerializer {

	@Override
	public boolean writeBody(com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase record, Stream2 stream) {
		// Any other record type makes this cast throw ClassCastException.
		com.belvovio.signature.internal.core.api.slides.internal.records.StringRecord stringRecord = (com.belvovio.signature.internal.core.api.slides.internal.records.StringRecord) record;

		BinaryWriter writer = new BinaryWriter(stream);

		writer.write(stringRecord.getEncoding());
		writer.write(stringRecord.getBytes());
		writer.write(stringRecord.getFlags());
		writer.write(stringRecord.getCapacity());

		return true;
	}

}
