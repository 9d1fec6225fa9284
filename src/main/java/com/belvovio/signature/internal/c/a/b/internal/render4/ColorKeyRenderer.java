/*
 * Renders rows into ARGB ints, forcing full alpha on each pixel. Pixels equal to the source color
 * map's key are the exception and keep whatever top byte PixelReader.readPixel gave them.
 */
package com.belvovio.signature.internal.c.a.b.internal.render4;

import com.belvovio.signature.internal.vendor.barcode.core.internal.raster.ImageSource;
import com.belvovio.signature.internal.vendor.barcode.core.internal.raster.PixelReader;
import com.belvovio.signature.internal.vendor.barcode.core.internal.raster.PixelRow;

import java.awt.image.BufferedImage;

public class ColorKeyRenderer extends ImageRenderer
{
	private boolean hasColorKey;
	private int colorKey;

	public ColorKeyRenderer(ImageSource source, BufferedImage target)
	{
		super(source, target);

		colorKey = 0;
		hasColorKey = source.getReader().getColorMap() != null;

		if (hasColorKey)
		{
			int[] key = source.getReader().getColorMap().getColorKey();
			// The key is packed as red, green, blue in the low 24 bits, so {255, 0, 0} becomes
			// 0xFF0000 for comparison with pixel values.
			colorKey = key[2] | (key[1] << 8) | (key[0] << 16);
		}
	}

	@Override
	protected void fillRow(PixelRow row, int[] rgb)
	{
		for (int i = 0; i < rgb.length; i++)
		{
			rgb[i] = PixelReader.readPixel(row, i);

			// The comparison runs before alpha is added, so a pixel must match the key in all 32
			// bits to be left alone.
			if (!hasColorKey || rgb[i] != colorKey)
			{
				rgb[i] |= 0xFF << 24;
			}
		}
	}
}
