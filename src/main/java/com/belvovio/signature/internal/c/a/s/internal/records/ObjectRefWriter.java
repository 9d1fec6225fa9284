/*
 * Writes a style reference record by passing its style to an entry writer over a binary writer on
 * the stream, then reports success.
 */
package com.belvovio.signature.internal.c.a.s.internal.records;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.Stream2;

public class ObjectRefWriter extends com.belvovio.signature.internal.serialization5.ElementSerializer {

	@Override
	public boolean writeBody(com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase record, Stream2 stream) {
		// Any record that is not a style reference makes this cast throw ClassCastException.
		com.belvovio.signature.internal.core.api.slides.internal.records.StyleRef styleRef = (com.belvovio.signature.internal.core.api.slides.internal.records.StyleRef) record;

		BinaryWriter writer = new BinaryWriter(stream);

		com.belvovio.signature.internal.c.a.s.internal.recordwriters2.EntryWriter writerHandler = new com.belvovio.signature.internal.c.a.s.internal.recordwriters2.EntryWriter();
		writerHandler.write(writer, styleRef.getStyle());

		return true;
	}

}
