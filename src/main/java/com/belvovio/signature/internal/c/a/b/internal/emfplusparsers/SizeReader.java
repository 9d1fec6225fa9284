/*
 * Reads two consecutive floats, 8 bytes, as the X and then the Y offset of an Offset2D.
 */
package com.belvovio.signature.internal.c.a.b.internal.emfplusparsers;

import com.belvovio.signature.internal.shaded.imaging.lib.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.layout2.Offset2D;

public class SizeReader
{
	public static Offset2D read(BinaryReader r)
	{
		Offset2D sizeObj = new Offset2D();
		sizeObj.setOffsetX(r.readSingle());
		sizeObj.setOffsetY(r.readSingle());
		return sizeObj;
	}
}
