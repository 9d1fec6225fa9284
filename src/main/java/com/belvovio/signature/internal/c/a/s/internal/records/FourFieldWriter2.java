/*
 * Writes a short-quad record's four fields in first, second, third, fourth order. There is no
 * masking or conversion, so each field's width follows the writer overload chosen for its getter's
 * type.
 */
package com.belvovio.signature.internal.c.a.s.internal.records;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.Stream2;

public class FourFieldWriter2 extends com.belvovio.signature.internal.serialization5.ElementSerializer {

	@Override
	public boolean writeBody(com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase record, Stream2 stream) {
		com.belvovio.signature.internal.core.api.slides.internal.records.ShortQuadRecordAlt shortQuad = (com.belvovio.signature.internal.core.api.slides.internal.records.ShortQuadRecordAlt) record;

		BinaryWriter writer = new BinaryWriter(stream);

		writer.write(shortQuad.getFirst());
		writer.write(shortQuad.getSecond());
		writer.write(shortQuad.getThird());
		writer.write(shortQuad.getFourth());

		return true;
	}

}
