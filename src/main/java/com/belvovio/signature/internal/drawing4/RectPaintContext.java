/*
 * Wraps another PaintContext and limits its output to a fixed Rect2 clip: getRaster copies the
 * wrapped context's pixels only for the part of the requested area inside the clip and leaves the
 * rest blank, while the color model and disposal go to the wrapped context.
 */
package com.belvovio.signature.internal.drawing4;

import java.awt.PaintContext;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

class RectPaintContext implements PaintContext
{
	private WritableRaster raster;
	private WritableRaster scratch;

	private Rect2 clip;
	private PaintContext context;

	RectPaintContext(Rect2 clip, PaintContext context)
	{
		this.clip = clip;
		this.context = context;
	}

	public void dispose()
	{
        this.context.dispose();
		this.raster = null;
		this.scratch = null;
	}

	public ColorModel getColorModel()
	{
		return this.context.getColorModel();
	}

	public Raster getRaster(int x, int y, int w, int h)
	{
		if (this.raster == null
			|| this.raster.getWidth() < w
			|| this.raster.getHeight() < h)
		{
			this.raster = getColorModel().createCompatibleWritableRaster(w, h);
			this.scratch = getColorModel().createCompatibleWritableRaster(w, h);
		}
		else
			this.raster.setRect(this.scratch);

		// copy only the part of the requested area that lies inside the clip rectangle
		Rect2 on = new Rect2(x, y, w, h);
		// For example, a request at (0, 0) of 10 by 10 with a clip at (5, 5) of 10 by 10 gives an
		// overlap at (5, 5) of 5 by 5.
		Rect2 ov = Rect2.intersect(on, this.clip);

		int vw = ov.getWidth();
		int vh = ov.getHeight();

        // A request wholly outside the clip gives a zero or negative overlap size, so nothing is
        // fetched and the cleared raster is returned as is.
        if (vw > 0 && vh > 0)
		{
			int vx = ov.getX();
			int vy = ov.getY();
			// The overlap is fetched in one block rather than pixel by pixel.
			Object data = this.context.getRaster(vx, vy, vw, vh).getDataElements(0, 0, vw, vh, null);
			// The overlap is written at its offset from the request origin, here (5, 5), since the
			// result raster starts at (x, y).
			this.raster.setDataElements(vx - x, vy - y, vw, vh, data);
		}

		return this.raster;
	}
}
