/*
 * Writes a BoxItemsRecordAlt as its header, its box through QuadWriter and an unsigned 32-bit
 * flags value. The item entries follow only when flags is nonzero.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.QuadWriter;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.BoxItemsRecordAlt;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;
import com.belvovio.signature.internal.serialization5.ObjectArrayWriter;

public class PolyPolygonRecordWriter extends RecordHandler {
	@Override
	public boolean write(RecordHeader sourceRecord, BinaryWriter writer) {
		writeHeader(sourceRecord, writer);

		BoxItemsRecordAlt record = (BoxItemsRecordAlt) sourceRecord;

		QuadWriter quadWriter = new QuadWriter();
		quadWriter.write(writer, record.getBox());

		writer.writeUInt32(record.getFlags() & 0xffffffffL);

		// After masking, only a flags value of zero omits the entries; for example, a flags value
		// of -1 tests as 4294967295, so the entries are still written.
		if ((record.getFlags() & 0xffffffffL) > 0) {
			ObjectArrayWriter.writeEntries(writer, record.getItems());
		}

		return true;
	}
}
