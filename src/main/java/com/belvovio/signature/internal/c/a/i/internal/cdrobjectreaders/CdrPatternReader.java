/*
 * Reads a bitmap pattern record by checking two header values, taking the pattern's width and
 * height, and wrapping the trailing data in a FileStreamHandle. The pattern gets its size and
 * handle, and is added to the document's pattern map under its id, only when every check passes.
 * Otherwise only the id has been set.
 */
package com.belvovio.signature.internal.c.a.i.internal.cdrobjectreaders;

import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrObject;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrPattern;
import com.belvovio.signature.internal.c.a.i.internal.cdr.loader.CdrReader;
import com.belvovio.signature.internal.c.a.i.internal.cdrloader.RecordStream;
import com.belvovio.signature.internal.external.vendor.imaging.internal.cdrmodel.FileStreamHandle;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class CdrPatternReader extends CdrObjectReader
{
	@Override
	protected void readRecord(RecordStream reader, CdrReader loader, CdrObject cdrObject, int dataSize)
	{
		CdrPattern pattern = TypeHelper.tryCast(cdrObject, CdrPattern.class);

		if (pattern == null)
			return;

		pattern.setId(reader.readInt());

		// Any value other than 40 ends the read here, with only the id set.
		if (reader.readInt() != 40)
			return;

		int width = reader.readInt();
		int height = reader.readInt();

		reader.getStream().seek(2, 1);

		if (reader.readShort() != 1)
			return;

		reader.getStream().seek(4, 1);

		// The stored size plus 23 gives the length of data taken as the stream; a stored -23 makes
		// it zero and ends the read.
		int streamSize = reader.readInt() + 23;

		if (streamSize == 0)
			return;

		// Skips forward by dataSize minus streamSize, computed as long; e.g. dataSize 500 and
		// streamSize 423 skip 77 bytes.
		reader.getStream().seek((long)dataSize - streamSize, 1);

		FileStreamHandle streamHandle = reader.readStreamHandle(streamSize);

		// If the handle's stream length differs from streamSize, the pattern is left unregistered.
		if (streamSize != streamHandle.getStream().getLength())
			return;

		pattern.setWidth(width);
		pattern.setHeight(height);
		pattern.setStreamHandle(streamHandle);

		loader.getDocument().getPatterns().put(pattern.getId(), pattern);
	}
}
