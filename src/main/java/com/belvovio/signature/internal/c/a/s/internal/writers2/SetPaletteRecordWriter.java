/*
 * Writes a BrushRecord2 as its header followed by its brush through ShortRecordWriter, and always
 * returns true.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.BrushRecord2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;
import com.belvovio.signature.internal.serialization.internal.writers.ShortRecordWriter;

public class SetPaletteRecordWriter extends RecordHandler {
	@Override
	public boolean write(RecordHeader sourceRecord, BinaryWriter writer) {
		writeHeader(sourceRecord, writer);

		BrushRecord2 record = (BrushRecord2) sourceRecord;

		// The brush is written after the header, and the cast above throws for any other record
		// type once the header is already in the stream.
		ShortRecordWriter shortRecordWriter = new ShortRecordWriter();
		shortRecordWriter.write(writer, record.getBrush());

		return true;
	}
}
