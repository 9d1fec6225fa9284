/*
 * Base for renderers that copy an ImageSource into a BufferedImage row by row. render reuses one
 * int array of source width, has the subclass fill it with ARGB values, and writes it as row y
 * with setRGB. Subclasses that write the raster directly override render and fillImageRow; the
 * base fillImageRow throws NotImplementedException2.
 */
package com.belvovio.signature.internal.c.a.b.internal.render4;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.vendor.barcode.core.internal.raster.ImageSource;
import com.belvovio.signature.internal.vendor.barcode.core.internal.raster.PixelRow;

import java.awt.image.BufferedImage;

public abstract class ImageRenderer
{
	protected ImageSource source;
	protected BufferedImage target;

	protected ImageRenderer(ImageSource source, BufferedImage target)
	{
		this.source = source;
		this.target = target;
	}

	public void render()
	{
		int width = source.info.width;
		int height = source.info.height;

		int[] rgb = new int[source.info.width];

		for (int y = 0; y < height; y++)
		{
			fillRow(source.getRow(y), rgb);
			// One row is written per call, so the scansize only affects row 0 and 1 is enough.
			target.setRGB(0, y, width, 1, rgb, 0, 1);
		}
	}

	protected abstract void fillRow(PixelRow row, int[] rgb);

	protected void fillImageRow(PixelRow row, BufferedImage image)
	{
		throw new NotImplementedException2();
	}
}
