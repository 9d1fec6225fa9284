/*
 * Writes a short-quad record's four fields in first-to-fourth order with no masking. Each field's
 * width follows the writer overload for its getter's type.
 */
package com.belvovio.signature.internal.c.a.s.internal.records;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.Stream2;

public class QuadFieldWriter extends com.belvovio.signature.internal.serialization5.ElementSerializer {

	@Override
	public boolean writeBody(com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase record, Stream2 stream) {
		// Casting any other record type here throws ClassCastException.
		com.belvovio.signature.internal.core.api.slides.internal.records.ShortQuadRecord shortQuad = (com.belvovio.signature.internal.core.api.slides.internal.records.ShortQuadRecord) record;

		BinaryWriter writer = new BinaryWriter(stream);

		writer.write(shortQuad.getFirst());
		writer.write(shortQuad.getSecond());
		writer.write(shortQuad.getThird());
		writer.write(shortQuad.getFourth());

		return true;
	}

}
