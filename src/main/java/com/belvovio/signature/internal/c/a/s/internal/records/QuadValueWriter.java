/*
 * Writes a long-short record as an id converted and widened to unsigned 32 bits, followed by four
 * fields in first-to-fourth order.
 */
package com.belvovio.signature.internal.c.a.s.internal.records;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.Stream2;

public class QuadValueWriter extends com.belvovio.signature.internal.serialization5.ElementSerializer {

	@Override
	public boolean writeBody(com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase record, Stream2 stream) {
		com.belvovio.signature.internal.core.api.slides.internal.records.LongShortRecord longShort = (com.belvovio.signature.internal.core.api.slides.internal.records.LongShortRecord) record;

		BinaryWriter writer = new BinaryWriter(stream);

		// The mask yields a long from 0 to 4294967295, so a converted -1 is written as 4294967295.
		writer.write(com.belvovio.signature.internal.c.a.s.internal.util.FlagsConverter.convert(longShort.getId()) & 0xFFFFFFFFl);
		writer.write(longShort.getFirst());
		writer.write(longShort.getSecond());
		writer.write(longShort.getThird());
		writer.write(longShort.getFourth());

		return true;
	}

}
