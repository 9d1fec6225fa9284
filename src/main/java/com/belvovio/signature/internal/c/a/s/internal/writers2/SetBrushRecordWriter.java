/*
 * Writes a BoxRecord as its header followed by its box through QuadWriter, and always returns
 * true.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.QuadWriter;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.BoxRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;

public class SetBrushRecordWriter extends RecordHandler {
	@Override
	public boolean write(RecordHeader sourceRecord, BinaryWriter writer) {
		writeHeader(sourceRecord, writer);

		// The cast happens after the header write, so a record of the wrong type throws with the
		// header already written.
		BoxRecord record = (BoxRecord) sourceRecord;
		QuadWriter quadWriter = new QuadWriter();
		quadWriter.write(writer, record.getBox());

		return true;
	}
}
