/*
 * Base for effects that stroke outlines. renderRaster turns the stored LineFormat2 into a Pen2,
 * passes it to renderPath, and disposes it afterwards. Subclasses may use the pen only inside
 * renderPath.
 */
package com.belvovio.signature.internal.c.a.a.g.shapes2;

import com.belvovio.signature.internal.drawing.engine.core.imaging.draw.GraphicsContext;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.Pen2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RasterBitmap;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LineFormat2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.drawing.engine.core.imaging.mapping.PenMapper;

public abstract class PathEffect extends EffectBase
{
	private LineFormat2 path;

	public LineFormat2 getPath()
	{
		return this.path;
	}

	public void setPath(LineFormat2 value)
	{
		this.path = value;
	}
	
	@Override
	protected void renderRaster(RasterImage3 raster, RasterBitmap bitmap, GraphicsContext dc)
	{
		// A new pen is built on every render, so changes made through setPath apply to the next
		// call.
		Pen2 pen = PenMapper.toPen(this.path);
		try
		{
			renderPath(raster, bitmap, dc, pen);
		}
		finally
		{
			// Runs even if renderPath throws, so the pen is always released once it has been
			// created.
			pen.dispose();
		}
	}

	protected abstract void renderPath(RasterImage3 raster, RasterBitmap bitmap, GraphicsContext dc, Pen2 pen);
}
