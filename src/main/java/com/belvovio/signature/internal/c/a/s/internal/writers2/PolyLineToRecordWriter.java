/*
 * Writes an ArcRecord as its header, its box through QuadWriter, then the start and end values
 * each through SizeWriter, in that order.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.QuadWriter;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.SizeWriter;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.ArcRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;

public class PolyLineToRecordWriter extends RecordHandler {

	@Override
	public boolean write(RecordHeader sourceRecord, BinaryWriter writer) {
		writeHeader(sourceRecord, writer);

		ArcRecord record = (ArcRecord) sourceRecord;

		QuadWriter quadWriter = new QuadWriter();
		quadWriter.write(writer, record.getBox());

		SizeWriter sizeWriter = new SizeWriter();
		// Start is written before end, and a separate SizeWriter instance writes each value; the
		// order of these two calls is the order on the wire.
		sizeWriter.write(writer, record.getStart());
		new SizeWriter().write(writer, record.getEnd());

		return true;

	}
}
