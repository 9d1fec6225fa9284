/*
 * Parses a setup escape as a 32-bit prefix, a 16-bit size, then that many data bytes; the embedded
 * size, not ByteCount, decides how much is read.
 */
package com.belvovio.signature.internal.metafile.escape;

import com.belvovio.signature.internal.icc.tagvalues.ChunkInfo;
import com.belvovio.signature.internal.core.api.slides.internal.records.IntPairRecord;

public class ReadSetupEscapeHandler extends EscapeRecordHandler
{
	@Override
	protected boolean parseRecord(IntPairRecord[] record, com.belvovio.signature.internal.io4.BinaryReader reader)
	{
		ChunkInfo recordTmp = new ChunkInfo(record[0]);

		recordTmp.setPrefixValue(reader.readUInt32());

		recordTmp.setSize(reader.readUInt16());

		// E.g. a size of 8 reads 8 bytes.
		byte[] setupDataTmp = reader.readBytes(recordTmp.getSize() & 0xffff);
		recordTmp.setData(setupDataTmp);

		record[0] = recordTmp;
        
		return true;
	}
}
