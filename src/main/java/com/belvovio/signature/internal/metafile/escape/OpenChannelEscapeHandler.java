/*
 * Parses a channel escape that should carry no data; any bytes ByteCount announces are logged,
 * skipped in the stream and discarded.
 */
package com.belvovio.signature.internal.metafile.escape;

import com.belvovio.signature.internal.icc.tagvalues.ChunkNode;
import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.core.api.slides.internal.records.IntPairRecord;

public class OpenChannelEscapeHandler extends EscapeRecordHandler
{

	@Override
	protected boolean parseRecord(IntPairRecord[] record, com.belvovio.signature.internal.io4.BinaryReader reader)
	{
		// Constructed from slot 0 so that the ByteCount read earlier by readRecord is available
		// through getByteCount.
		ChunkNode recordTmp = new ChunkNode(record[0]);
		if ((recordTmp.getByteCount() & 0xffff) != 0)
		{
			Debug2.warn("Warning: Invalid ByteCount for WmfOpenChannelEscape record. MUST be 0x0000");
			// skip the bytes announced by ByteCount
			reader.getBaseStream().seek(recordTmp.getByteCount() & 0xffff, 1);
		}

		record[0] = recordTmp;
        
		return true;
	}
}
