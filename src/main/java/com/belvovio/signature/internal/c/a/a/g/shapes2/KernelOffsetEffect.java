/*
 * Draws a closed curve through the inherited points and offset instead of an open one, passing 0
 * as the final argument.
 */
package com.belvovio.signature.internal.c.a.a.g.shapes2;

import com.belvovio.signature.internal.drawing.engine.core.imaging.draw.GraphicsContext;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.Pen2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RasterBitmap;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.drawing.engine.core.imaging.mapping.PointMapper;

public class KernelOffsetEffect extends KernelFilterEffect
{
	@Override
	protected void renderPath(RasterImage3 raster, RasterBitmap bitmap, GraphicsContext dc, Pen2 pen)
	{
		// The fields are read through getters because they are private in KernelFilterEffect.
		dc.drawClosedCurve(pen, PointMapper.toPoints(getKernel()), getOffset(), 0);
	}
}
