/*
 * Strokes an arc with the pen from PathEffect. The stored rectangle frames the arc, and x and y
 * are passed as drawArc's two float arguments.
 */
package com.belvovio.signature.internal.c.a.a.g.shapes2;

import com.belvovio.signature.internal.drawing.engine.core.RectangleF2;
import com.belvovio.signature.internal.drawing.engine.core.imaging.draw.GraphicsContext;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.Pen2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RasterBitmap;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.mapping.StreamHelper;

public class ShadowEffect2 extends PathEffect
{
	private RectangleF2 matrix;
	private float x;
	private float y;

	public ShadowEffect2()
	{
		// The rectangle is created here, so copyMatrixInto and renderPath always have a target.
		this.matrix = new RectangleF2();
	}

	public RectangleF2 getMatrix()
	{
		return this.matrix;
	}

	public void copyMatrixInto(RectangleF2 value)
	{
		// Copies into the owned rectangle; the field reference is never replaced.
		value.copyTo(this.matrix);
	}

	public float getX()
	{
		return this.x;
	}

	public void setX(float value)
	{
		this.x = value;
	}

	public float getY()
	{
		return this.y;
	}

	public void setY(float value)
	{
		this.y = value;
	}

	@Override
	protected void renderPath(RasterImage3 raster, RasterBitmap bitmap, GraphicsContext dc, Pen2 pen)
	{
		// The rectangle is converted by StreamHelper on every render, and x and y are forwarded
		// unchanged.
		dc.drawArc(pen, StreamHelper.toRectangle(this.matrix), this.x, this.y);
	}
}
