/*
 * Writes a font-holder record by passing its font reference to a palette writer that uses one
 * binary writer on the stream.
 */
package com.belvovio.signature.internal.c.a.s.internal.records;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.Stream2;

public class ObjectBlockWriter extends com.belvovio.signature.internal.serialization5.ElementSerializer {

	@Override
	public boolean writeBody(com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase record, Stream2 stream) {
		// The cast throws ClassCastException for any record that is not a font holder.
		com.belvovio.signature.internal.core.api.slides.internal.records.FontHolderRecord fontHolder = (com.belvovio.signature.internal.core.api.slides.internal.records.FontHolderRecord) record;

		BinaryWriter writer = new BinaryWriter(stream);

		com.belvovio.signature.internal.c.a.s.internal.recordwriters2.PaletteWriter writeHandler = new com.belvovio.signature.internal.c.a.s.internal.recordwriters2.PaletteWriter();
		writeHandler.write(writer, fontHolder.getFontRef());

		return true;
	}

}
