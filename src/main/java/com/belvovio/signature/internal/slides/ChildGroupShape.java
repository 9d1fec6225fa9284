/*
 * Sizes itself to the width and height of the range it is given. When drawn with a nonzero size,
 * it sets the chart's bounds to its absolute position and size inside a render scope. It has no
 * position of its own, so both getPosition overloads throw InvalidOperationException.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;

class ChildGroupShape extends ChartElement
{
	ChildGroupShape(ChartElementParent parent)
	{
		super(parent);
	}

	@Override
	PointF2 getPosition()
	{
		throw new InvalidOperationException();
	}

	@Override
	PointF2 getPosition(BaseEffect location)
	{
		throw new InvalidOperationException();
	}

	@Override
	protected void layoutSize(ValueRange sizeRange)
	{

		setWidth(sizeRange.getWidth());
		setHeight(sizeRange.getHeight());

	}

	@Override
	protected void draw()
	{
		// A zero width or height skips drawing, so the chart's bounds are left unchanged.
		if (getWidth() == 0 || getHeight() == 0)
		{
			return;
		}

		ChartContext ctx = getChart().getLayout().getContext();

		RectangleF2 bounds = new RectangleF2(getBounds().getX(), getBounds().getY(), getBounds().getWidth(), getBounds().getHeight());

		RenderScope scope = new RenderScope(ctx);
		scope.enter(bounds.toBounds());
		// The scope is closed in finally, so it is left even if setting the chart bounds throws.
		try
		{
			RectangleF2 newBoundsf = new RectangleF2(getAbsoluteX(), getAbsoluteY(), getWidth(), getHeight());
			RectangleF2 newBounds = newBoundsf;

			getChart().setBounds(newBounds.toBounds());
		}
		finally
		{
			scope.close();
		}
	}

}
