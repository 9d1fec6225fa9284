/*
 * Serializes a LongArrayElement record in a fixed order: the shared header from RecordHandler, the
 * label through QuadWriter, two unsigned 32-bit fields, then a long array and an object array.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.QuadWriter;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.LongArrayElement;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;
import com.belvovio.signature.internal.serialization5.ObjectArrayWriter;
import com.belvovio.signature.internal.serialization5.PrimitiveArrayWriter;

public class BitBltRecordWriter extends RecordHandler {
	@Override
	public boolean write(RecordHeader sourceRecord, BinaryWriter writer) {
		writeHeader(sourceRecord, writer);

		// The cast comes after writeHeader, so if a record of another type is routed here the
		// header bytes are already in the stream when the ClassCastException is thrown.
		LongArrayElement rec = (LongArrayElement) sourceRecord;

		QuadWriter quadWriter = new QuadWriter();
		quadWriter.write(writer, rec.getLabel());
		// Masking keeps only the low 32 bits, so a value of -1 is written as 4294967295 rather
		// than sign-extended.
		writer.writeUInt32(rec.getOffset5() & 0xffffffffL);
		writer.writeUInt32(rec.getLength() & 0xffffffffL);
		PrimitiveArrayWriter.writeLongs(writer, rec.getValues());
		ObjectArrayWriter.writeRecords(writer, rec.getItems());

		return true;
	}
}
