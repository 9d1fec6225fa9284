/*
 * Reads a fixed four-byte body holding one signed 32-bit feature setting into the typed record.
 */
package com.belvovio.signature.internal.metafile.escape;

import com.belvovio.signature.internal.icc.tagvalues.ChunkSize;
import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.core.api.slides.internal.records.IntPairRecord;

public class GetPsFeatureSettingEscapeHandler extends EscapeRecordHandler
{

	@Override
	protected boolean parseRecord(IntPairRecord[] record, com.belvovio.signature.internal.io4.BinaryReader reader)
	{
		ChunkSize recordTmp = new ChunkSize(record[0]);
		// A ByteCount other than 4 is only warned about; the four-byte read below happens either
		// way.
		if ((recordTmp.getByteCount() & 0xffff) != 4)
		{
			Debug2.warn("Warning: Invalid ByteCount for WmfGetPsFeatureSettingEscape record. MUST be 0x0004");
		}

		recordTmp.setFeatureSetting(reader.readInt32());

		record[0] = recordTmp;
        
		return true;
	}
}
