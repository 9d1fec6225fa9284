/*
 * Reads a palette record's color table: a count, an offset to the entries, then one four-byte
 * color per entry into palette, read from that offset.
 */
package com.belvovio.signature.internal.c.a.s.internal.emf6;

import com.belvovio.signature.internal.c.a.s.internal.x2.ByteReader;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.emf5.RecordBase;

import java.awt.Color;
import java.io.IOException;

public final class PaletteRecord extends RecordBase
{
	Color[] palette;
	
	@Override
	public void readFrom(byte[] data, int pos, int size) throws ChainedException, IOException
	{
		// A zero in the record's last four bytes returns before anything is read, leaving palette
		// null.
		if (ByteReader.readInt(data, pos + size - 4) == 0) return;

		int cols = ByteReader.readInt(data, pos);
		pos += 4;
		int excelex = ByteReader.readInt(data, pos);
		pos += 4;
		
		if (cols > 0)
		{
			// The entry offset must not come before the current position, and cols four-byte
			// entries from it must end at least four bytes before pos plus size; the check uses
			// long math.
			if ((excelex < pos) || ((long) excelex + (long) cols * 4L > (long) pos + size - 4L)) throw new IOException("Error reading palette");
			palette = new Color[cols];
			for (int i = 0; i < cols; i++)
			{
				palette[i] = ByteReader.readColor(data, excelex);
				excelex += 4;
			}
		}
	}

	@Override 
	public int getType()
	{
		return 14;
	}

}
