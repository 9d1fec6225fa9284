/*
 * Decodes and encodes the EMF+ header payload, which is a version followed by three ints for
 * flags, horizontal logical DPI and vertical logical DPI. decode reads them in that order into a
 * new EmfPlusHeader, and applyDefaults writes them back in the same order, so the two sequences
 * must be changed together.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfplus.codecs;

import com.belvovio.signature.internal.core.graphics.imaging.fileformats.emf.emfplus.records.EmfPlusHeader;
import com.belvovio.signature.internal.core.graphics.imaging.fileformats.emf.emfplus.records.EmfPlusRecord;
import com.belvovio.signature.internal.core.graphics.imaging.internal.emfcontext.EmfReadContext;
import com.belvovio.signature.internal.core.graphics.imaging.internal.emfcontext.EmfWriteContext;
import com.belvovio.signature.internal.c.a.i.internal.emfplus2.EmfPlusRecordCodec;
import com.belvovio.signature.internal.emfplus.codec.VersionCodec;
import com.belvovio.signature.internal.core.graphics.imaging.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.core.graphics.imaging.internal.binaryio.BinaryWriter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public final class HeaderCodec extends EmfPlusRecordCodec
{
	@Override
	public boolean decode(EmfPlusRecord[] record, BinaryReader reader, EmfReadContext context)
	{
		EmfPlusHeader result = new EmfPlusHeader(record[0]);
		// Each field is consumed in stream order, so moving any of these calls would shift every
		// value read after it.
		result.setVersion(VersionCodec.read(reader));
		result.setEmfPlusFlags(reader.readInt());
		result.setLogicalDpiX(reader.readInt());
		result.setLogicalDpiY(reader.readInt());

		record[0] = result;

		return true;
	}

	@Override
	public void applyDefaults(EmfPlusRecord record, BinaryWriter writer, EmfWriteContext context)
	{
		EmfPlusHeader rec = TypeHelper.<EmfPlusHeader>cast(record, EmfPlusHeader.class);

		VersionCodec.write(rec.getVersion(), writer);
		writer.writeInt(rec.getEmfPlusFlags());
		writer.writeInt(rec.getLogicalDpiX());
		writer.writeInt(rec.getLogicalDpiY());

		// Once the payload is written, the write context's position field is set back to zero; no
		// other codec shown here sets it.
		context.position = 0;
	}
}
