/*
 * Captures the escape body as raw bytes, takes their count from the unsigned ByteCount the base
 * class read, and always reports success.
 */
package com.belvovio.signature.internal.metafile.escape;

import com.belvovio.signature.internal.icc.tagvalues.ChunkHeaderData;
import com.belvovio.signature.internal.core.api.slides.internal.records.IntPairRecord;

public class ReadDrawEscapeHandler extends EscapeRecordHandler
{
	@Override
	protected boolean parseRecord(IntPairRecord[] record, com.belvovio.signature.internal.io4.BinaryReader reader)
	{
		ChunkHeaderData recordTmp = new ChunkHeaderData(record[0]);
		
		// The bytes are stored without being interpreted.
		byte[] dataTmp = reader.readBytes(recordTmp.getByteCount() & 0xffff);
		recordTmp.setData(dataTmp);

		record[0] = recordTmp;
        
		return true;
	}
}
