/*
 * Writes an entry-list record as its version followed by its entries, with the entries going
 * through the shared object array writer.
 */
package com.belvovio.signature.internal.c.a.s.internal.records;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.Stream2;

public class TagRecordWriter extends com.belvovio.signature.internal.serialization5.ElementSerializer {

	@Override
	public boolean writeBody(com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase record, Stream2 stream) {
		com.belvovio.signature.internal.core.api.slides.internal.records.EntryListRecord entryList = (com.belvovio.signature.internal.core.api.slides.internal.records.EntryListRecord) record;

		BinaryWriter writer = new BinaryWriter(stream);

		writer.write(entryList.getVersion());
		// The version lands first because it goes through the same binary writer before the
		// entries are written.
		com.belvovio.signature.internal.serialization5.ObjectArrayWriter.writeEntries(writer, entryList.getEntries());

		return true;
	}
}
