/*
 * Reads three consecutive int32 values, 12 bytes, as the red, green and blue components.
 */
package com.belvovio.signature.internal.c.a.b.internal.emfplusparsers;

import com.belvovio.signature.internal.shaded.imaging.lib.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.layout2.Rgb;

public class RectangleReader
{
	public static Rgb read(BinaryReader r)
	{
		Rgb rgb = new Rgb();
		rgb.setRed(r.readInt32());
		rgb.setGreen(r.readInt32());
		rgb.setBlue(r.readInt32());
		return rgb;
	}
}
