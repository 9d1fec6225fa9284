/*
 * Strokes an open curve through the stored points with the pen from PathEffect. The offset is
 * passed as the curve's float argument.
 */
package com.belvovio.signature.internal.c.a.a.g.shapes2;

import com.belvovio.signature.internal.drawing.text.PointF2;
import com.belvovio.signature.internal.drawing.engine.core.imaging.draw.GraphicsContext;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.Pen2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RasterBitmap;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.drawing.engine.core.imaging.mapping.PointMapper;

public class KernelFilterEffect extends PathEffect
{
	private PointF2[] kernel;
	/**
	 * Read by renderPath here and, through getOffset, by KernelOffsetEffect.
	 */
	private float offset;

	public PointF2[] getKernel()
	{
		return this.kernel;
	}

	public void setKernel(PointF2[] value)
	{
		this.kernel = value;
	}

	public float getOffset()
	{
		return this.offset;
	}

	public void setOffset(float value)
	{
		this.offset = value;
	}

	@Override
	protected void renderPath(RasterImage3 raster, RasterBitmap bitmap, GraphicsContext dc, Pen2 pen)
	{
		// The points are converted by PointMapper on every render; the offset is forwarded
		// unchanged.
		dc.drawCurve(pen, PointMapper.toPoints(this.kernel), this.offset);
	}

}
