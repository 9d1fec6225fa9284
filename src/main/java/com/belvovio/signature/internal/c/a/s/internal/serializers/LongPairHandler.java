/*
 * Writes a point record's body as two unsigned 32-bit values, X followed by Y.
 */
package com.belvovio.signature.internal.c.a.s.internal.serializers;

import com.belvovio.signature.internal.c.a.s.internal.recordwriters.RecordWriter;
import com.belvovio.signature.internal.metafile.records7.PointRecord;
import com.belvovio.signature.internal.metafile.records7.RecordBase;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.compat.lib.slides.internal.io.Stream;

public class LongPairHandler extends RecordWriter
{
	@Override
	public void writeBody(RecordBase recordBase, Stream ms)
	{
		PointRecord pointRecord = (PointRecord)recordBase;
		BinaryWriter bw = new BinaryWriter(ms);
		
		// Masking keeps the low 32 bits without sign extension, so a negative coordinate such as
		// -1 is stored as 0xFFFFFFFF in the same four bytes.
		bw.writeUInt32(pointRecord.getX() & 0xFFFFFFFFL);
		bw.writeUInt32(pointRecord.getY() & 0xFFFFFFFFL);
	}
}
