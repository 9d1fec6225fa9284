/*
 * Writes a ByteArrayRecord as its header, an unsigned 32-bit field, and the raw data bytes only
 * when that field is nonzero.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.ByteArrayRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;

public class PolyBezierRecordWriter extends RecordHandler {

	@Override
	public boolean write(RecordHeader sourceRecord, BinaryWriter writer) {
		writeHeader(sourceRecord, writer);

		ByteArrayRecord record = (ByteArrayRecord) sourceRecord;

		writer.writeUInt32(record.getOffset10() & 0xffffffffL);
		// Because of the mask, only zero skips the data; -1 compares as 4294967295 and still
		// writes it. The written field comes from getOffset10, not from the length of the data
		// array.
		if ((record.getOffset10() & 0xffffffffL) > 0) {
			writer.writeBytes(record.getData());
		}

		return true;

	}
}
