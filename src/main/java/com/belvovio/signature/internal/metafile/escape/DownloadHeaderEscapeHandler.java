/*
 * Parses a download-header escape as a fixed layout: two point pairs (extent, then antiscale)
 * followed by two 16-bit words, in that order.
 */
package com.belvovio.signature.internal.metafile.escape;

import com.belvovio.signature.internal.icc.tagvalues.ChunkRange;
import com.belvovio.signature.internal.c.a.s.internal.geometry.WmfPointPair;
import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.wmfrecords.WmfPointPairReader;
import com.belvovio.signature.internal.core.api.slides.internal.records.IntPairRecord;

public class DownloadHeaderEscapeHandler extends EscapeRecordHandler
{

	@Override
	protected boolean parseRecord(IntPairRecord[] record, com.belvovio.signature.internal.io4.BinaryReader reader)
	{
		ChunkRange recordTmp = new ChunkRange(record[0]);
		// A ByteCount other than 20 only logs a warning; the fixed reads below proceed regardless
		// of the announced size.
		if ((recordTmp.getByteCount() & 0xffff) != 20)
		{
			Debug2.warn("Warning: Invalid ByteCount for WmfDownloadHeaderEscape record. MUST be 0x0014.");
		}

		// Each pair is read by a fresh WmfPointPairReader, and its result is cast to WmfPointPair.
		WmfPointPair extentTmp = (WmfPointPair) new WmfPointPairReader().readRecord(reader);
		recordTmp.setExtent(extentTmp);

		WmfPointPair antiscaleTmp = (WmfPointPair) new WmfPointPairReader().readRecord(reader);
		recordTmp.setAntiscale(antiscaleTmp);

		recordTmp.setTrailingWord(reader.readUInt16());
		recordTmp.setFinalWord(reader.readUInt16());

		record[0] = recordTmp;
        
		return true;
	}
}
