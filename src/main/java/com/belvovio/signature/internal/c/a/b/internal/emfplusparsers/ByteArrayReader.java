/*
 * Reads an int32 count followed by that many points from PointReader2.
 */
package com.belvovio.signature.internal.c.a.b.internal.emfplusparsers;

import com.belvovio.signature.internal.shaded.imaging.lib.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.layout2.FrameArray;

class ByteArrayReader
{
	public static FrameArray read(BinaryReader r)
	{
		FrameArray obj = new FrameArray();
		obj.setCount(r.readInt32());
		// For a zero or negative count nothing more is read and the items stay unset.
		if (obj.getCount() > 0)
		{
			obj.setItems(PointReader2.readPoints(obj.getCount(), r));
		}
		return obj;
	}
}
