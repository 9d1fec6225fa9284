/*
 * Holds a forward and an inverse Quadrilateral around a fixed centre. scaleAround moves the
 * forward matrix so the centre is at the origin, scales it by kw and kh, moves it back, and passes
 * the result to the inverse matrix.
 */
package com.belvovio.signature.internal.c.a.a.g.psd;

import com.belvovio.signature.internal.geometry.PointD2;
import com.belvovio.signature.internal.c.a.a.g.raster3.Quadrilateral;

/**
 * Layer transformation matrix
 */
public class LayerTransform
{
	private boolean changed;
	private Quadrilateral forwardMatrix;
	private Quadrilateral inverseMatrix;

	private final double centerX;
	private final double centerY;

	public LayerTransform(double centerX, double centerY)
	{
		this.forwardMatrix = new Quadrilateral();
		this.inverseMatrix = new Quadrilateral();
		this.changed = false;
		this.centerX = centerX;
		this.centerY = centerY;
	}

	public final Quadrilateral getForwardMatrix()
	{
		return this.forwardMatrix;
	}

	public final void applyForward(Quadrilateral value)
	{
		value.copyFrom(this.forwardMatrix);
	}

	public final Quadrilateral getInverseMatrix()
	{
		return this.inverseMatrix;
	}

	private void applyInverse(Quadrilateral value)
	{
		value.copyFrom(this.inverseMatrix);
	}

	/**
	 * Example: a point 10 right of the centre, with kw 0.5, ends 5 right of it.
	 */
	public final void scaleAround(double kw, double kh, int flags)
	{
		PointD2 center = new PointD2(this.centerX, this.centerY);
		applyInverse(
			getForwardMatrix().minus(
				center.copy()).scale(new PointD2(kw, kh)).plus(
					center.copy()).copy());
	}
}
