/*
 * Reads and writes the two-float payload of the offset-clip record, dx and then dy. decode wraps
 * the generic record in an EmfPlusOffsetClip, and applyDefaults writes the same two values in the
 * same order.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfplus.codecs;

import com.belvovio.signature.internal.core.graphics.imaging.fileformats.emf.emfplus.records.EmfPlusOffsetClip;
import com.belvovio.signature.internal.core.graphics.imaging.fileformats.emf.emfplus.records.EmfPlusRecord;
import com.belvovio.signature.internal.core.graphics.imaging.internal.emfcontext.EmfReadContext;
import com.belvovio.signature.internal.core.graphics.imaging.internal.emfcontext.EmfWriteContext;
import com.belvovio.signature.internal.c.a.i.internal.emfplus2.EmfPlusRecordCodec;
import com.belvovio.signature.internal.core.graphics.imaging.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.core.graphics.imaging.internal.binaryio.BinaryWriter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class OffsetClipCodec extends EmfPlusRecordCodec
{
	@Override
	public boolean decode(EmfPlusRecord[] record, BinaryReader reader, EmfReadContext context)
	{
		// The generic record passed at index 0 is replaced there by the typed one, which is how
		// the caller receives the result.
		EmfPlusOffsetClip result = new EmfPlusOffsetClip(record[0]);
		// dx must be the first float and dy the second, matching the write order in applyDefaults;
		// swapping either side alone would swap the offsets.
		result.setDx(reader.readFloat());
		result.setDy(reader.readFloat());

		record[0] = result;

		return true;
	}

	@Override
	public void applyDefaults(EmfPlusRecord record, BinaryWriter writer, EmfWriteContext context)
	{
		EmfPlusOffsetClip rec = TypeHelper.<EmfPlusOffsetClip>cast(record, EmfPlusOffsetClip.class);

		writer.writeFloat(rec.getDx());
		writer.writeFloat(rec.getDy());
	}
}
