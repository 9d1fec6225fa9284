/*
 * Reads the escape body verbatim: ByteCount bytes, masked to unsigned 16 bits, become the typed
 * record's data, and parsing always succeeds.
 */
package com.belvovio.signature.internal.metafile.escape;

import com.belvovio.signature.internal.icc.tagvalues.ChunkPadding;
import com.belvovio.signature.internal.core.api.slides.internal.records.IntPairRecord;

public class ReadTextEscapeHandler extends EscapeRecordHandler
{
	@Override
	protected boolean parseRecord(IntPairRecord[] record, com.belvovio.signature.internal.io4.BinaryReader reader)
	{
		// Built from slot 0, which carries the ByteCount read by readRecord.
		ChunkPadding recordTmp = new ChunkPadding(record[0]);

		byte[] dataTmp = reader.readBytes(recordTmp.getByteCount() & 0xffff);
		recordTmp.setData(dataTmp);

		record[0] = recordTmp;
        
		return true;
	}
}
