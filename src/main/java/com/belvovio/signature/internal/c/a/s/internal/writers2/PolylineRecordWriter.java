/*
 * Writes a SegmentedElement as its header, its box through QuadWriter and an unsigned 32-bit
 * timestamp. The segments follow only when that timestamp is nonzero.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.QuadWriter;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.metafile.SegmentedElement;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;
import com.belvovio.signature.internal.serialization5.ObjectArrayWriter;

public class PolylineRecordWriter extends RecordHandler {

	@Override
	public boolean write(RecordHeader sourceRecord, BinaryWriter writer) {
		writeHeader(sourceRecord, writer);

		SegmentedElement record = (SegmentedElement) sourceRecord;

		QuadWriter quadWriter = new QuadWriter();
		quadWriter.write(writer, record.getBox());

		writer.writeUInt32(record.getTimestamp() & 0xffffffffL);
		// The timestamp is tested in its masked, unsigned form, so only zero skips the segments; a
		// value of -1 reads as 4294967295 and the segments are written.
		if ((record.getTimestamp() & 0xffffffffL) > 0) {
			ObjectArrayWriter.writeRecords(writer, record.getSegments());
		}

		return true;

	}
}
