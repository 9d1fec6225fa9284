/*
 * Writes a ColorRecord as its header followed by its color through PointSerializer, and always
 * returns true.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.PointSerializer;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.ColorRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;

public class SetPenRecordWriter extends RecordHandler {
	@Override
	public boolean write(RecordHeader sourceRecord, BinaryWriter writer) {
		writeHeader(sourceRecord, writer);

		ColorRecord record = (ColorRecord) sourceRecord;

		// The color is written after the header, and the cast above throws for any other record
		// type once the header bytes are already written.
		PointSerializer pointSerializer = new PointSerializer();
		pointSerializer.write(writer, record.getColor());

		return true;
	}
}
