/*
 * Implements the no-wrap mode: both coordinates of the input point are copied unchanged into the
 * output point.
 */
package com.belvovio.signature.internal.c.a.a.g.wrap;

import com.belvovio.signature.internal.c.a.a.g.imaging.draw.PointF2;

public class PassThroughWrapMode implements WrapMode
{
	/// Wraps the specified point.
	@Override
	public void wrap(PointF2 point, PointF2 wrappedPoint)
	{
		wrappedPoint.setX(point.getX());
		wrappedPoint.setY( point.getY());
	}
}
