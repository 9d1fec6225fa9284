/*
 * Parses a bitmap escape: reads the DataOffset word, derives the padding length and the bitmap
 * length from DataOffset and RecordSize, validates both, then reads padding and bitmap bytes in
 * stream order.
 */
package com.belvovio.signature.internal.metafile.escape;

import com.belvovio.signature.internal.icc.tagvalues.ChunkBuffer;
import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.core.api.slides.internal.records.IntPairRecord;

public class BitmapEscapeHandler extends EscapeRecordHandler
{

	@Override
	protected boolean parseRecord(IntPairRecord[] record, com.belvovio.signature.internal.io4.BinaryReader reader)
	{
		ChunkBuffer recordTmp = new ChunkBuffer(record[0]);

		recordTmp.setDataOffset(reader.readUInt16());

		// bytes from the current position up to the data offset, counted from the record start
		long bitmapDataOffsetTmp = reader.getBaseStream().getPosition() - 12;
		// This works out to DataOffset minus 12; e.g. DataOffset 20 gives 8 padding bytes, and a
		// DataOffset below 12 goes negative and is rejected below.
		long paddingLengthTmp = bitmapDataOffsetTmp + (recordTmp.getDataOffset() & 0xFFFF) - reader.getBaseStream().getPosition();
		// RecordSize is doubled into bytes and kept within 32 bits; e.g. 50 becomes 100.
		long recordByteSizeTmp = (recordTmp.getRecordSize() & 0xFFFFFFFFL) * 2 & 0xFFFFFFFFL;
		if (paddingLengthTmp < 0
				|| (recordTmp.getDataOffset() & 0xFFFF) > recordByteSizeTmp
				|| recordByteSizeTmp - (recordTmp.getDataOffset() & 0xFFFF) > Integer.MAX_VALUE)
		{
			Debug2.warn("Warning: Invalid DataOffset for WmfBitmapEscape record.");
			return false;
		}
		recordTmp.setPadding(reader.readBytes((int) paddingLengthTmp));

		// This reduces to RecordSize*2 - DataOffset, e.g. 100 - 20 = 80 bytes; the guard above
		// keeps it between 0 and Integer.MAX_VALUE so the int cast holds.
		long bitmapDatalengthTmp = (bitmapDataOffsetTmp + ((recordTmp.getRecordSize() & 0xFFFFFFFFL) * 2 & 0xFFFFFFFFL)) -
				(bitmapDataOffsetTmp + (recordTmp.getDataOffset() & 0xFFFF));

		recordTmp.setExtraData(new byte[0]);
		recordTmp.setBitmapData(reader.readBytes((int) bitmapDatalengthTmp));

		record[0] = recordTmp;
        
		return true;
	}
}
