/*
 * Writes a BoundsRecord as its header followed by six unsigned 32-bit fields. It then builds a
 * RecordData from the record's start position, its size, four of those fields and a 16-bit slice
 * of the top value, and calls writeRecord with the whole source record.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.RecordData;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.BoundsRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;

public class BoundsRecordWriter2 extends RecordHandler {
	@Override
	public boolean write(RecordHeader sourceRecord, BinaryWriter writer) {
		// This is taken before the header is written, so the offset passed to RecordData is where
		// this record begins in the stream.
		long offset = writer.getStream().getPosition();
		writeHeader(sourceRecord, writer);

		BoundsRecord record = (BoundsRecord) sourceRecord;

		// Each field is masked to 32 bits, so a negative value such as -1 is written as
		// 4294967295.
		writer.writeUInt32(record.getLeft() & 0xffffffffL);
		writer.writeUInt32(record.getTop() & 0xffffffffL);
		writer.writeUInt32(record.getRight() & 0xffffffffL);
		writer.writeUInt32(record.getBottom() & 0xffffffffL);
		writer.writeUInt32(record.getWidth() & 0xffffffffL);
		writer.writeUInt32(record.getHeight() & 0xffffffffL);

		RecordData data = new RecordData(offset, record.getSize(), record.getRight(), record.getBottom(), record
				.getWidth(), record.getHeight(), (int) (record.getTop() & 0xffffL));

		data.writeRecord(writer, sourceRecord);
		return true;
	}
}
