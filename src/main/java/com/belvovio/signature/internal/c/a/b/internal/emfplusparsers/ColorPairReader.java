/*
 * Reads two consecutive int32 values, 8 bytes, as the x and then the y coordinate of a Point2.
 */
package com.belvovio.signature.internal.c.a.b.internal.emfplusparsers;

import com.belvovio.signature.internal.shaded.imaging.lib.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.layout2.Point2;

class ColorPairReader
{
	public static Point2 read(BinaryReader r)
	{
		Point2 cp = new Point2();
		cp.setXCoord(r.readInt32());
		cp.setYCoord(r.readInt32());
		return cp;
	}

}
