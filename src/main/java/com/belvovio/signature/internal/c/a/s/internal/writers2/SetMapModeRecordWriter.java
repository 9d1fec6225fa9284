/*
 * Writes a StretchModeRecord as its header followed by its stretch mode as one unsigned 32-bit
 * value.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.metafile.StretchModeRecord;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;

public class SetMapModeRecordWriter extends RecordHandler {
	@Override
	public boolean write(RecordHeader sourceRecord, BinaryWriter writer) {
		writeHeader(sourceRecord, writer);

		StretchModeRecord record = (StretchModeRecord) sourceRecord;

		// Masking writes a negative mode as its unsigned form; for example, -1 becomes 4294967295.
		writer.writeUInt32(record.getStretchMode() & 0xffffffffL);

		return true;

	}
}
