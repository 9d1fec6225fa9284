/*
 * Parses a record body as one PairCodec pair, stored as font data in a FontRecord, and writes no
 * bytes back.
 */
package com.belvovio.signature.internal.atoms;

import com.belvovio.signature.internal.imaging.codec.handlers.ResultHandler;
import com.belvovio.signature.internal.imaging.core.platform.drawing.codecs.PairCodec;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.records3.BaseRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.FontRecord;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;

public class FillRecordCodec extends ResultHandler
{
	@Override
	public boolean matchAll(BaseRecord[] record, DataReader reader, EmfRenderContext context)
	{
		FontRecord rec = new FontRecord(record[0]);
		// Whatever PairCodec consumes is the entire body; no record-size check is made here.
		rec.setFontData(PairCodec.readPair(reader));
		record[0] = rec;
		return true;
	}

	@Override
	public void process(BaseRecord rec, BinaryWriter writer, EmfCounter count)
	{
		// No body bytes are emitted; the only effect of writing is setting status on the shared
		// EmfCounter to 2.
		count.status = 2;
	}
}
