/*
 * Fills each rectangle it is given with one fixed color on a target RasterImage; BorderPainter
 * uses it to paint its bands.
 */
package com.belvovio.signature.internal.c.a.b.internal.bitmap;

import com.belvovio.signature.internal.shaded.imaging.core.internal.callbacks.RectangleProcessor;
import com.belvovio.signature.internal.shaded.imaging.core.internal.geometry.Rectangle;
import com.belvovio.signature.internal.shaded.imaging.core.internal.raster.RasterImage;

class SolidFill implements RectangleProcessor
{
	private final RasterImage target;
	private final int color;
	
	SolidFill(RasterImage target, int color)
	{
		this.target = target;
		this.color = color;
	}
	
	public final void decodeStrip(Rectangle rect)
	{
		// One value per pixel, width times height, all set to the color and written in a single
		// call.
		int[] pixels = new int[rect.getHeight() * rect.getWidth()];
		for (int i = 0; i < pixels.length; i++)
		{
			pixels[i] = this.color;
		}
		this.target.writeRegionInts(rect.toRect(), pixels);
	}
}
