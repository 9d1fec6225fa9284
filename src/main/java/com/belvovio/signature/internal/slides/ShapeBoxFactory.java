/*
 * A data point whose location is its start coordinates and whose label location is its end
 * coordinates, whatever layout is passed in.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.drawing8.PointF2;

class ShapeBoxFactory extends DataPoint
{
	ShapeBoxFactory(DataPoint2 parent)
	{
		super(parent);
	}

	@Override
	PointF2 getLocation()
	{
		return new PointF2(getStartX(), getStartY());
	}

	@Override
	PointF2 getLabelLocation(DataLabelLayout2 layout)
	{
		return new PointF2(getEndX(), getEndY());
	}
}
