/*
 * Writes a pair-short record as its first value then its second, without masking, and returns
 * true.
 */
package com.belvovio.signature.internal.c.a.s.internal.records;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.Stream2;

public class PairWriter2 extends com.belvovio.signature.internal.serialization5.ElementSerializer {

	@Override
	public boolean writeBody(com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase record, Stream2 stream) {
		// A record of another type makes this cast throw ClassCastException.
		com.belvovio.signature.internal.core.api.slides.internal.records.PairShortRecord pairShort = (com.belvovio.signature.internal.core.api.slides.internal.records.PairShortRecord) record;

		BinaryWriter writer = new BinaryWriter(stream);

		writer.write(pairShort.getFirst());
		writer.write(pairShort.getSecond());

		return true;
	}

}
