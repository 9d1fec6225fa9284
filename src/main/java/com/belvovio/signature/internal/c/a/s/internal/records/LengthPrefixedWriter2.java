/*
 * Writes a counter record as its count cut to 16 bits, followed by the step only when the position
 * passes a threshold.
 */
package com.belvovio.signature.internal.c.a.s.internal.records;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.Stream2;

public class LengthPrefixedWriter2 extends com.belvovio.signature.internal.serialization5.ElementSerializer {

	@Override
	public boolean writeBody(com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase record, Stream2 stream) {
		com.belvovio.signature.internal.core.api.slides.internal.records.CounterRecord counter = (com.belvovio.signature.internal.core.api.slides.internal.records.CounterRecord) record;

		BinaryWriter writer = new BinaryWriter(stream);

		writer.write(counter.getCount() & 0xFFFF);

		// The step is only written for records longer than 4
		if ((counter.getPosition() & 0xFFFFFFFFl) > 4) {
			writer.write(counter.getStep());
		}

		return true;
	}

}
