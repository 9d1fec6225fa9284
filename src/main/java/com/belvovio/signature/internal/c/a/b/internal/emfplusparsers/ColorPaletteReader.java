/*
 * Reads rectangles of four floats each, 16 bytes, in x, y, width, height order, either one at a
 * time or as an array of a given count.
 */
package com.belvovio.signature.internal.c.a.b.internal.emfplusparsers;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.shaded.imaging.lib.internal.io.BinaryReader;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.shaded.imaging.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.RectangleF2;

public class ColorPaletteReader
{
	public static RectangleF2 readColorPalette(BinaryReader reader)
	{
		RectangleF2 colorPalette = new RectangleF2();
		colorPalette.setX(reader.readSingle());
		colorPalette.setY(reader.readSingle());
		colorPalette.setWidth(reader.readSingle());
		colorPalette.setHeight(reader.readSingle());
		return colorPalette;
	}

	/**
	 * Reads count rectangles back to back, so the stream advances by 16 times count bytes.
	 */
	public static RectangleF2[] readColorPaletteArray(int count, BinaryReader reader)
	{
		// the array is created with initialized elements, so each one can be copied into
		RectangleF2[] colorPalette = (RectangleF2[]) DotNetArray.unboxing(DotNetArray.createInstance(TypeHelper.typeOf(RectangleF2.class), count));
		for (int i = 0; i < colorPalette.length; i++)
		{
			(new RectangleF2(reader.readSingle(), reader.readSingle(), reader.readSingle(), reader.readSingle())).copyTo(colorPalette[i]);
		}
		return colorPalette;
	}
}
