/*
 * Renders palette-indexed rows. Each pixel index is looked up in the reader's Palette for red,
 * green and blue. Alpha comes from the color map values when a color map exists; otherwise each
 * pixel is opaque.
 */
package com.belvovio.signature.internal.c.a.b.internal.render4;

import com.belvovio.signature.internal.vendor.barcode.core.internal.raster.ImageSource;
import com.belvovio.signature.internal.vendor.barcode.core.internal.raster.PixelRow;
import com.belvovio.signature.internal.vendor.barcode.core.internal.palette.Palette;

import java.awt.image.BufferedImage;

public class IndexedRenderer extends ImageRenderer
{
	private boolean hasPalette;
	private int[] palette;

	public IndexedRenderer(ImageSource source, BufferedImage target)
	{
		super(source, target);

		hasPalette = source.getReader().getColorMap() != null;

		if (hasPalette)
		{
			palette = source.getReader().getColorMap().getValues();
		}
	}

	@Override
	protected void fillRow(PixelRow row, int[] rgb)
	{
		// Packed rows are unpacked first so that each x can read its own index.
		if (!row.unpacked)
		{
			row = row.unpack();
		}

		boolean byteFormat = row.format == PixelRow.PixelFormat.BYTE;
		Palette colors = source.getReader().getPalette();

		int[] comps = new int[3];

		for (int x = 0; x < rgb.length; x++)
		{
			// Byte indexes are masked to 0 to 255 because Java bytes are signed.
			int index = byteFormat ? row.bytes[x] & 0xFF : row.values[x];

			// An index past the palette gives black instead of an exception.
			if (index >= colors.size())
			{
				comps[0] = comps[1] = comps[2] = 0;
			}
			else
			{
				colors.getRgb(index, comps);
			}

			rgb[x] = comps[2] | (comps[1] << 8) | (comps[0] << 16);

			if (hasPalette)
			{
				// Indexes beyond the color map values stay opaque; for example, index 300 with 256
				// values gets alpha 0xFF.
				int alpha = index < palette.length ? palette[index] : 0xFF;
				rgb[x] |= alpha << 24;
			}
			else
			{
				rgb[x] |= 0xFF << 24;
			}
		}
	}
}
