/*
 * Decodes an object-table index followed by brush data read through readPen32. On playback that
 * data becomes a brush stored in the renderer at the index, so readFrom must fill both fields
 * first.
 */
package com.belvovio.signature.internal.drawing.records2;

import com.belvovio.signature.internal.c.a.s.internal.emf5.RecordBase;
import com.belvovio.signature.internal.c.a.s.internal.wmf4.PenBrush;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.x2.ByteReader;
import com.belvovio.signature.internal.rendering6.EmfRenderer;

import java.io.IOException;

public final class BrushRecord extends RecordBase
{

	int recordOwnerId;
	PenBrush brushData;

	@Override
	public void readFrom(byte[] data, int startOffset, int dataSize)
			throws ChainedException, IOException
	{
		recordOwnerId = ByteReader.readInt32(data, startOffset);
		startOffset += 4;
		brushData = new PenBrush();
		// readPen32 returns the number of bytes it consumed, which moves the offset past the brush
		// data.
		int bytesRead = brushData.readPen32(data, startOffset);
		startOffset += bytesRead;
	}

	@Override
	public int getType()
	{

		return 0x27;
	}

	@Override
	public void processRecord(final EmfRenderer renderer, final Metafile metafile, final int commentID) throws ChainedException
	{
		// A new brush is built from the parsed data each time the record is played.
		renderer.putObject(recordOwnerId, brushData.createBrush());
	}

}
