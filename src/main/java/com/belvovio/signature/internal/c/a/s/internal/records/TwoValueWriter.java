/*
 * Writes a size record as its width then its height, both passed to the binary writer without
 * masking.
 */
package com.belvovio.signature.internal.c.a.s.internal.records;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.Stream2;

public class TwoValueWriter extends com.belvovio.signature.internal.serialization5.ElementSerializer {

	@Override
	public boolean writeBody(com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase record, Stream2 stream) {
		// Any record that is not a size record makes this cast throw ClassCastException.
		com.belvovio.signature.internal.core.api.slides.internal.records.SizeRecord sizeRecord = (com.belvovio.signature.internal.core.api.slides.internal.records.SizeRecord) record;

		BinaryWriter writer = new BinaryWriter(stream);

		writer.write(sizeRecord.getWidth());
		writer.write(sizeRecord.getHeight());

		return true;
	}

}
