/*
 * Writes a BoxDataRecord as its header, its box through QuadWriter, an unsigned 32-bit flags
 * value, then its raw data bytes.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.QuadWriter;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.BoxDataRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;

public class SetWindowExtRecordWriter extends RecordHandler {
	@Override
	public boolean write(RecordHeader sourceRecord, BinaryWriter writer) {
		writeHeader(sourceRecord, writer);

		BoxDataRecord record = (BoxDataRecord) sourceRecord;

		QuadWriter quadWriter = new QuadWriter();
		quadWriter.write(writer, record.getBox());

		writer.writeUInt32(record.getFlags() & 0xffffffffL);
		// Unlike the writers that test a count first, this writes the data bytes whatever the
		// flags value, including when flags is zero.
		writer.writeBytes(record.getData());

		return true;

	}
}
