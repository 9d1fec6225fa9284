/*
 * Writes the body of a stack-index record as one unsigned 32-bit stack index.
 */
package com.belvovio.signature.internal.c.a.s.internal.serializers;

import com.belvovio.signature.internal.c.a.s.internal.recordwriters.RecordWriter;
import com.belvovio.signature.internal.metafile.records7.RecordBase;
import com.belvovio.signature.internal.metafile.records7.StackIndexRecord;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.compat.lib.slides.internal.io.Stream;

public class UIntHandler extends RecordWriter
{
	@Override
	public void writeBody(RecordBase recordBase, Stream ms)
	{
		StackIndexRecord stackIndexRecord = (StackIndexRecord)recordBase;
		BinaryWriter bw = new BinaryWriter(ms);
		
		// The mask keeps the low 32 bits without sign extension; for example, an index of -1 is
		// written as 4294967295.
		bw.writeUInt32(stackIndexRecord.getStackIndex() & 0xFFFFFFFFL);
	}
}
