/*
 * Reads an object-table index and a color palette from the record data. It does not override
 * processRecord, so playback comes from RecordBase.
 */
package com.belvovio.signature.internal.drawing.records2;

import com.belvovio.signature.internal.c.a.s.internal.emf5.RecordBase;
import com.belvovio.signature.internal.c.a.s.internal.wmf4.ColorPalette2;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.x2.ByteReader;

import java.io.IOException;

public final class ImageRecord extends RecordBase
{
	int recordOwnerId;
	ColorPalette2 data;

	@Override
	public void readFrom(byte[] data, int startOffset, int dataSize)
			throws ChainedException, IOException
	{
		recordOwnerId = ByteReader.readInt32(data, startOffset);
		startOffset += 4;

		this.data = new ColorPalette2();
		// The palette reads itself from the offset and returns the byte count it consumed, which
		// advances the offset.
		int bytesRead = this.data.read(data, startOffset);

		startOffset += bytesRead;
	}

	@Override
	public int getType()
	{
		return 0x31;
	}
}
