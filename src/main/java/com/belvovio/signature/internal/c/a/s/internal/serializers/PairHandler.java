/*
 * Writes a scale record's body as two floats through a BinaryWriter on the given stream, Dx first
 * and Dy second. The order of the two writes fixes their layout in the output.
 */
package com.belvovio.signature.internal.c.a.s.internal.serializers;

import com.belvovio.signature.internal.c.a.s.internal.recordwriters.RecordWriter;
import com.belvovio.signature.internal.metafile.records7.RecordBase;
import com.belvovio.signature.internal.metafile.records7.ScaleRecord;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.compat.lib.slides.internal.io.Stream;

public class PairHandler extends RecordWriter
{
	@Override
	public void writeBody(RecordBase recordBase, Stream ms)
	{
		ScaleRecord scaleRecord = (ScaleRecord)recordBase;
		BinaryWriter bw = new BinaryWriter(ms);
		
		bw.writeFloat(scaleRecord.getDx());
		bw.writeFloat(scaleRecord.getDy());
	}
}
