/*
 * Writes a SetPolyFillModeRecord as its header followed by its fill mode as one unsigned 32-bit
 * value.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.metafile.SetPolyFillModeRecord;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;

public class SetStretchModeRecordWriter extends RecordHandler {
	
	@Override
	public boolean write(RecordHeader sourceRecord, BinaryWriter writer) {
		writeHeader(sourceRecord, writer);

		SetPolyFillModeRecord record = (SetPolyFillModeRecord) sourceRecord;

		// Masking keeps the low 32 bits, so a negative fill mode such as -3 is written as
		// 4294967293.
		writer.writeUInt32(record.getFillMode() & 0xffffffffL);

		return true;
	}
}
