/*
 * Strokes a Bezier curve with the pen from PathEffect, using four owned points. A and B are passed
 * as the first and last point arguments, and C and D as the two in between.
 */
package com.belvovio.signature.internal.c.a.a.g.shapes2;

import com.belvovio.signature.internal.drawing.text.PointF2;
import com.belvovio.signature.internal.drawing.engine.core.imaging.draw.GraphicsContext;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.Pen2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RasterBitmap;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.drawing.engine.core.imaging.mapping.PointMapper;

public class MultiChannelEffect extends PathEffect
{
	private PointF2 matrixA;
	private PointF2 matrixB;
	private PointF2 matrixC;
	private PointF2 matrixD;

	/**
	 * All four points are allocated here, so render and the applyTo methods never meet a null
	 * field.
	 */
	public MultiChannelEffect()
	{
		this.matrixA = new PointF2();
		this.matrixB = new PointF2();
		this.matrixC = new PointF2();
		this.matrixD = new PointF2();
	}

	public PointF2 getMatrixA()
	{
		return this.matrixA;
	}

	/**
	 * Copies into the existing point through copyTo rather than replacing the reference. The same
	 * holds for B, C and D, so references returned by the getters stay current.
	 */
	public void applyToMatrixA(PointF2 value)
	{
		value.copyTo(this.matrixA);
	}

	public PointF2 getMatrixB()
	{
		return this.matrixB;
	}

	public void applyToMatrixB(PointF2 value)
	{
		value.copyTo(this.matrixB);
	}

	public PointF2 getMatrixC()
	{
		return this.matrixC;
	}

	public void applyToMatrixC(PointF2 value)
	{
		value.copyTo(this.matrixC);
	}

	public PointF2 getMatrixD()
	{
		return this.matrixD;
	}

	public void applyToMatrixD(PointF2 value)
	{
		value.copyTo(this.matrixD);
	}

	@Override
	protected void renderPath(RasterImage3 raster, RasterBitmap bitmap, GraphicsContext dc, Pen2 pen)
	{
		// points are passed as A, C, D, B
		dc.drawBezier(pen, PointMapper.toPoint(this.matrixA), PointMapper.toPoint(this.matrixC), PointMapper.toPoint(this.matrixD), PointMapper.toPoint(this.matrixB));
	}
}
