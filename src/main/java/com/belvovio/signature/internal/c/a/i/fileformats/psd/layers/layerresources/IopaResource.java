/*
 * Layer opacity is held as one byte and written as a four-byte block after the signed header,
 * matching the fixed length of 4.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.PsdImageArgumentException;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.LayerResource;

public class IopaResource extends LayerResource
{
	private byte opacity;

	public IopaResource()
	{
		// Defaults to 0xff, which as a signed Java byte reads back as -1 from getOpacity.
		opacity = (byte)0xff;
	}

	public IopaResource(byte[] data)
	{
		if (data.length != 4)
		{
			throw new PsdImageArgumentException("Invalid iOpa Resource data. Expected length of iOpaResource is 4");
		}
		// Only the first of the four bytes is kept; the other three are ignored.
		opacity = data[0];
	}

	public final byte getOpacity()
	{
		return opacity;
	}

	@Override
	public int getSignature()
	{
		return 943868237;
	}

	@Override
	public int getKey()
	{
		return 1766813793;
	}

	@Override
	public int getLength()
	{
		return 4;
	}

	@Override
	public void read(StreamContainer writer, int options)
	{
		writeSignedHeader(writer);

		byte[] data = new byte[4];
		// Opacity goes in the first byte, and the remaining three stay zero.
		data[0] = opacity;

		writer.write(data);
	}
}
