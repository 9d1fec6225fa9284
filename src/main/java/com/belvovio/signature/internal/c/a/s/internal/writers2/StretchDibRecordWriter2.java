/*
 * Serializes an ArrayRecord as its header, its header block through QuadWriter, two unsigned
 * 32-bit fields, then its long values array and its entries array, in that order.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.QuadWriter;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.ArrayRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;
import com.belvovio.signature.internal.serialization5.ObjectArrayWriter;
import com.belvovio.signature.internal.serialization5.PrimitiveArrayWriter;

public class StretchDibRecordWriter2 extends RecordHandler {
	@Override
	public boolean write(RecordHeader sourceRecord, BinaryWriter writer) {
		writeHeader(sourceRecord, writer);

		ArrayRecord record = (ArrayRecord) sourceRecord;

		QuadWriter quadWriter = new QuadWriter();
		quadWriter.write(writer, record.getHeader());

		// Each field is masked to its low 32 bits, so a negative value such as -1 is written as
		// 4294967295.
		writer.writeUInt32(record.getOffset16() & 0xffffffffL);
		writer.writeUInt32(record.getSize17() & 0xffffffffL);

		// The long array precedes the entries, and unlike the writers that test a flag, both
		// arrays are written unconditionally.
		PrimitiveArrayWriter.writeLongs(writer, record.getValues());
		ObjectArrayWriter.writeEntries(writer, record.getEntries());

		return true;

	}
}
