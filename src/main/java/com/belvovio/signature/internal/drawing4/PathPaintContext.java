/*
 * Wraps another PaintContext and masks its output by a GraphicsPath2: getRaster returns the
 * wrapped context's pixels where the path contains the pixel and blank elements elsewhere, while
 * the color model and disposal go to the wrapped context.
 */
package com.belvovio.signature.internal.drawing4;

import com.belvovio.signature.internal.c.a.b.internal.gradient.GraphicsPath2;

import java.awt.PaintContext;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

class PathPaintContext implements PaintContext
{
	private WritableRaster raster;
	private WritableRaster scratch;

	private GraphicsPath2 path;
	private PaintContext context;
	private Object data;

	PathPaintContext(GraphicsPath2 path, PaintContext context)
	{
		this.path = path;
		this.context = context;
	}

	public void dispose()
	{
		context.dispose();
		this.data = null;
		this.raster = null;
		this.scratch = null;
	}

	public ColorModel getColorModel()
	{
		return context.getColorModel();
	}

	public Raster getRaster(int x, int y, int w, int h)
	{
		if (this.raster == null
			|| this.raster.getWidth() < w
			|| this.raster.getHeight() < h)
		{
			// Both rasters are reallocated only when a request outgrows them; scratch is never
			// written, so the else branch copies its blank contents over raster to clear leftovers
			// from the previous call.
			this.raster = getColorModel().createCompatibleWritableRaster(w, h);
			this.scratch = getColorModel().createCompatibleWritableRaster(w, h);
		}
		else
			this.raster.setRect(this.scratch);

		// copy only the pixels that lie inside the path
		for (int py = y; py < y + h; py++)
			for (int px = x; px < x + w; px++)
				if (this.path.contains(px, py))
				{
					// Each contained pixel is fetched as its own 1x1 raster, and data is passed
					// back in so the element array is reused across pixels.
					data = context.getRaster(px, py, 1, 1).getDataElements(0, 0, 1, 1, data);
					raster.setDataElements(px - x, py - y, 1, 1, data);
				}

		// The result can be larger than w by h after a bigger earlier request; only its top-left w
		// by h area belongs to this call.
		return raster;
	}
}
