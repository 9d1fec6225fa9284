/*
 * Writes a range record as its minimum followed by its maximum, each cut to its low 16 bits.
 */
package com.belvovio.signature.internal.c.a.s.internal.records;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.Stream2;

public class DualShortWriter extends com.belvovio.signature.internal.serialization5.ElementSerializer {

	@Override
	public boolean writeBody(com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase record, Stream2 stream) {
		com.belvovio.signature.internal.core.api.slides.internal.records.RangeRecord range = (com.belvovio.signature.internal.core.api.slides.internal.records.RangeRecord) record;

		BinaryWriter writer = new BinaryWriter(stream);

		// The mask turns a negative minimum such as -2 into 65534, and the two values are written
		// without comparing them.
		writer.write(range.getMinimum() & 0XFFFF);
		writer.write(range.getMaximum() & 0XFFFF);

		return true;
	}

}
