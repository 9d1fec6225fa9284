/*
 * Reads an optional rectangle and then, when enough bytes of the record remain, an image fill
 * loaded by ImageDataLoader.
 */
package com.belvovio.signature.internal.c.a.b.internal.emfplusparsers;

import com.belvovio.signature.internal.shaded.imaging.lib.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.layout2.Paint2;

class ImageAttributesReader
{

	private final int flags;
	/**
	 * Total record size in bytes; the bytes consumed so far are measured against it.
	 */
	private final int size;

	public ImageAttributesReader(int flags, int size)
	{
		this.flags = flags;

		this.size = size;
	}

	public final Paint2 read(BinaryReader r)
	{
		long level = r.getBaseStream().getPosition();
		Paint2 obj = new Paint2();
		if ((this.flags & 0x02) > 0)
		{
			obj.setBounds(RectangleFReader.readRectangleF(r));
		}
		// bytes of the record left after the optional rectangle
		int length = this.size - (int) (r.getBaseStream().getPosition() - level);
		// Only a remainder above 24 bytes is passed on; for example, size 40 with flag 0x02 clear
		// leaves 40 bytes and loads the fill, while size 20 leaves the fill unset.
		if (length > 24)
		{
			ImageDataLoader data = new ImageDataLoader(null, length, length);
			obj.setFill(data.read(r));
		}
		return obj;
	}

}
