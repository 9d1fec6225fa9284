/*
 * Writes an ObjectHandleRecord as its header followed by its object handle as one unsigned 32-bit
 * value.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.ObjectHandleRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;

public class SetTextColorRecordWriter extends RecordHandler {
	@Override
	public boolean write(RecordHeader sourceRecord, BinaryWriter writer) {
		writeHeader(sourceRecord, writer);

		ObjectHandleRecord record = (ObjectHandleRecord) sourceRecord;
		// Masking keeps the low 32 bits, so a handle of -1 goes out as 4294967295.
		writer.writeUInt32(record.getObjectHandle() & 0xffffffffL);

		return true;
	}
}
