/*
 * Serializes a PolyRecord2: the header, the fill through QuadWriter, start and end as unsigned
 * 32-bit values, then the long values array and the points array, in that order.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.QuadWriter;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.PolyRecord2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;
import com.belvovio.signature.internal.serialization5.ObjectArrayWriter;
import com.belvovio.signature.internal.serialization5.PrimitiveArrayWriter;

public class ExtTextOutRecordWriter extends RecordHandler {
	@Override
	public boolean write(RecordHeader sourceRecord, BinaryWriter writer) {
		writeHeader(sourceRecord, writer);

		// The cast follows the header write, so a record of the wrong type leaves header bytes
		// behind before it throws.
		PolyRecord2 record = (PolyRecord2) sourceRecord;

		QuadWriter quadWriter = new QuadWriter();
		quadWriter.write(writer, record.getFill());

		// The masking turns a negative value into its unsigned 32-bit form; for example, -2
		// becomes 4294967294.
		writer.writeUInt32(record.getStart() & 0xffffffffL);
		writer.writeUInt32(record.getEnd() & 0xffffffffL);

		PrimitiveArrayWriter.writeLongs(writer, record.getValues());
		ObjectArrayWriter.writeRecords(writer, record.getPoints());

		return true;
	}
}
