/*
 * Record type 104 parses a packed header of width, height, offset and a one-byte kind into a
 * Header, then uses that kind to choose the metafile's resolution.
 */
package com.belvovio.signature.internal.records4;

import java.io.IOException;

import com.belvovio.signature.internal.c.a.s.internal.x2.ByteReader;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.header.Header;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.emf5.RecordBase;
import com.belvovio.signature.internal.rendering6.EmfRenderer;

public class StateRecord104 extends RecordBase
{
	/**
	 * Created once per record, so each readFrom overwrites the same fields.
	 */
	private Header info = new Header();

	@Override
	public void readFrom(byte[] buffer, int index, int length) throws ChainedException, IOException
	{
		// Fields are packed without padding, so from index 0 they sit at offsets 0, 2, 4 and 8.
		info.width = ByteReader.readShort(buffer, index); index += 2;
		info.height = ByteReader.readShort(buffer, index); index += 2;
		info.offset = ByteReader.readInt(buffer, index); index += 4;
		info.length = ByteReader.readByte(buffer, index); index += 1;
	}

	@Override
	public int getType()
	{
		return 104;
	}

	@Override
	public void processRecord(EmfRenderer renderer, Metafile metafile, int flags) throws ChainedException
	{
		// The byte stored in length picks the resolution, and any value other than the two named
		// types leaves the metafile unchanged.
		if (info.length == Header.TYPE_ONE)
		{
			metafile.setResolution(198659);
		}
		else if (info.length == Header.TYPE_ZERO)
		{
			metafile.setResolution(2498570);
		}
	}
}
