/*
 * Decodes a record holding an object-table index, a font header and trailing bytes. On playback it
 * builds a font spec from the header and stores it in the renderer at that index, so readFrom must
 * run before processRecord.
 */
package com.belvovio.signature.internal.drawing.records2;

import com.belvovio.signature.internal.c.a.s.internal.emf5.RecordBase;
import com.belvovio.signature.internal.c.a.s.internal.wmf4.FontHeader;
import com.belvovio.signature.internal.c.a.s.internal.wmf4.FontSpec;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.x2.ByteReader;
import com.belvovio.signature.internal.rendering6.EmfRenderer;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;

import java.io.IOException;

public final class BinaryDataRecord extends RecordBase
{
	int recordOwnerId;
	FontHeader header;
	byte[] payload;

	@Override
	public void readFrom(byte[] data, int startOffset, int dataSize)
			throws ChainedException, IOException
	{
		// The first four bytes name the object-table slot that the font is registered under.
		recordOwnerId = ByteReader.readInt32(data, startOffset);
		startOffset += 4;

		header = new FontHeader();
		// The header reads itself and returns how many bytes it consumed, which moves the offset
		// to the payload.
		int bytesRead = header.read(data, startOffset);
		startOffset += bytesRead;

		// The payload runs from the current offset up to index dataSize, which is used as an end
		// position rather than a length; processRecord does not read it.
		payload = new byte[dataSize - startOffset];
		System.arraycopy(data, startOffset, payload, 0, dataSize - startOffset);
	}

	@Override
	public int getType()
	{
		return 0x52;
	}

	@Override
	public void processRecord(final EmfRenderer renderer, final Metafile metafile, final int commentID) throws ChainedException
	{
		FontSpec fontSpec = new FontSpec(renderer, header);
		renderer.putObject(recordOwnerId, fontSpec);
	}
}
