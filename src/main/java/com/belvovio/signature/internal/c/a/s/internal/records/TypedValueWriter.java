/*
 * Writes a tagged-list record as its tag followed by its items. The items go through the static
 * object array writer on the same binary writer.
 */
package com.belvovio.signature.internal.c.a.s.internal.records;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.Stream2;

public class TypedValueWriter extends com.belvovio.signature.internal.serialization5.ElementSerializer {

	@Override
	public boolean writeBody(com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase record, Stream2 stream) {
		// Passing a record of another type makes this cast throw ClassCastException.
		com.belvovio.signature.internal.core.api.slides.internal.records.TaggedListRecord taggedList = (com.belvovio.signature.internal.core.api.slides.internal.records.TaggedListRecord) record;

		BinaryWriter writer = new BinaryWriter(stream);

		writer.write(taggedList.getTag());
		com.belvovio.signature.internal.serialization5.ObjectArrayWriter.writeEntries(writer, taggedList.getItems());

		return true;
	}

}
