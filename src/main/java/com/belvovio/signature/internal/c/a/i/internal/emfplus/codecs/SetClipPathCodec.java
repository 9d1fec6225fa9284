/*
 * Converts the generic record into an EmfPlusSetClipPath on reading without touching the reader,
 * and writes nothing on encoding.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfplus.codecs;

import com.belvovio.signature.internal.core.graphics.imaging.fileformats.emf.emfplus.records.EmfPlusRecord;
import com.belvovio.signature.internal.core.graphics.imaging.fileformats.emf.emfplus.records.EmfPlusSetClipPath;
import com.belvovio.signature.internal.core.graphics.imaging.internal.emfcontext.EmfReadContext;
import com.belvovio.signature.internal.core.graphics.imaging.internal.emfcontext.EmfWriteContext;
import com.belvovio.signature.internal.c.a.i.internal.emfplus2.EmfPlusRecordCodec;
import com.belvovio.signature.internal.core.graphics.imaging.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.core.graphics.imaging.internal.binaryio.BinaryWriter;

public class SetClipPathCodec extends EmfPlusRecordCodec
{
	@Override
	public boolean decode(EmfPlusRecord[] record, BinaryReader reader, EmfReadContext context)
	{
		// The typed record takes the generic one's place at index 0, which is the slot the caller
		// reads back; no stream bytes are consumed, and the result is always true.
		record[0] = new EmfPlusSetClipPath(record[0]);

		return true;
	}

	/**
	 * Nothing is written here, so this record's encoded payload is empty.
	 */
	@Override
	public void applyDefaults(EmfPlusRecord record, BinaryWriter writer, EmfWriteContext context)
	{
	}
}
