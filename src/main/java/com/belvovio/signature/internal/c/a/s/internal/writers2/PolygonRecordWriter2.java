/*
 * Writes a PenRecord3 as its header, its pen through QuadWriter, then the start point and end
 * point each through SizeWriter, in that order.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.QuadWriter;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.SizeWriter;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.PenRecord3;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;

public class PolygonRecordWriter2 extends RecordHandler {
	@Override
	public boolean write(RecordHeader sourceRecord, BinaryWriter writer) {
		writeHeader(sourceRecord, writer);

		PenRecord3 record = (PenRecord3) sourceRecord;

		QuadWriter quadWriter = new QuadWriter();
		quadWriter.write(writer, record.getPen());

		SizeWriter sizeWriter = new SizeWriter();
		// The start point goes out before the end point, and each is written by its own SizeWriter
		// instance, so swapping these calls changes the byte layout.
		sizeWriter.write(writer, record.getStartPoint());
		new SizeWriter().write(writer, record.getEndPoint());

		return true;
	}
}
