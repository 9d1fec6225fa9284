/*
 * Holds a short of color flags for a layer and writes it as a fixed eight-byte block after the
 * signed header.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.PsdImageArgumentException;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.LayerResource;
import com.belvovio.signature.internal.c.a.i.internal.O.x;
import com.belvovio.signature.internal.c.a.i.internal.gV.c;
import com.belvovio.signature.internal.c.a.i.internal.he.aD;
import com.belvovio.signature.internal.c.a.i.internal.he.aV;

public class LclrResource extends LayerResource
{
	private short colorFlags;

	public LclrResource()
	{
		colorFlags = 0;
	}

	public LclrResource(byte[] data)
	{
		// Raw data must be exactly 8 bytes; only the first two are read, into colorFlags from
		// offset 0, and the rest are dropped.
		if (data.length != 8)
		{
			throw new PsdImageArgumentException(
					aV.b(new Object[] { "Invalid ", aD.bx(this), " data length. Expected 8" }));
		}

		colorFlags = x.aq(data, 0);
	}

	@Override
	public int getSignature()
	{
		return 943868237;
	}

	@Override
	public int getKey()
	{
		return 1818455154;
	}

	@Override
	public int getLength()
	{
		return 8;
	}

	@Override
	public void read(StreamContainer writer, int options)
	{
		writeSignedHeader(writer);

		byte[] data = new byte[8];
		// colorFlags is placed from offset 0 of the block; the bytes after it stay zero, so the
		// output matches the 8 bytes getLength reports.
		c.esy.a(colorFlags, data, 0);

		writer.write(data);
	}
}
