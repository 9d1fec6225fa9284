/*
 * Writes an OffsetRecord2 as its header followed by its offset value through SizeWriter.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.SizeWriter;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.OffsetRecord2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;

public class SelectClipRecordWriter extends RecordHandler {
	@Override
	public boolean write(RecordHeader sourceRecord, BinaryWriter writer) {
		writeHeader(sourceRecord, writer);

		OffsetRecord2 record = (OffsetRecord2) sourceRecord;
		// The SizeWriter call must follow writeHeader, because the value belongs after the header
		// in the record layout.
		SizeWriter sizeWriter = new SizeWriter();
		sizeWriter.write(writer, record.getOffset8());

		return true;
	}
}
