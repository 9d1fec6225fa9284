/*
 * Writes a short-pair record as its first value followed by its second, both passed to the binary
 * writer unchanged.
 */
package com.belvovio.signature.internal.c.a.s.internal.records;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.Stream2;

public class LongPairWriter extends com.belvovio.signature.internal.serialization5.ElementSerializer {

	@Override
	public boolean writeBody(com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase record, Stream2 stream) {
		// Passing any other record type makes this cast throw ClassCastException.
		com.belvovio.signature.internal.core.api.slides.internal.records.ShortPair shortPair = (com.belvovio.signature.internal.core.api.slides.internal.records.ShortPair) record;

		BinaryWriter writer = new BinaryWriter(stream);

		writer.write(shortPair.getFirst());
		writer.write(shortPair.getSecond());

		return true;
	}

}
