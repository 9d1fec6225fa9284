/*
 * Writes a header record's body in a fixed order: version, flags as an unsigned 32-bit value, then
 * logical DPI X and Y as ints.
 */
package com.belvovio.signature.internal.c.a.s.internal.serializers;

import com.belvovio.signature.internal.c.a.s.internal.recordwriters.ArrayWriter;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters.RecordWriter;
import com.belvovio.signature.internal.metafile.records7.HeaderRecord;
import com.belvovio.signature.internal.metafile.records7.RecordBase;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.compat.lib.slides.internal.io.Stream;

public final class StructHandler extends RecordWriter
{
	@Override
	public void writeBody(RecordBase recordBase, Stream ms)
	{
		HeaderRecord headerRecord = (HeaderRecord)recordBase;
		BinaryWriter bw = new BinaryWriter(ms);
		
		// The version is written through ArrayWriter.writeCellFlags rather than a plain
		// BinaryWriter call. The flags are masked with 0xFFFFFFFFL so a set high bit is kept as an
		// unsigned value.
		ArrayWriter.writeCellFlags(headerRecord.getVersion(), bw);
		bw.writeUInt32(headerRecord.getEmfPlusFlags() & 0xFFFFFFFFL);
		bw.writeInt(headerRecord.getLogicalDpiX());
		bw.writeInt(headerRecord.getLogicalDpiY());
	}
}
