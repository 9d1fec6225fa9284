/*
 * Draws a half circle at the line end during fill, while prepare and stroke do nothing. The radius
 * field is not read, because the size comes from the vector passed to drawCircle.
 */
package com.belvovio.signature.internal.c.a.s.internal.caps;

import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.stroke2.PathWriter;

public class RoundCap
	extends AbstractCap
{
	private boolean reversed;
	private PointF2 offsetPoint;
	private PointF2 direction;
	private int variant;

	public RoundCap(boolean reversed, float radius, PathWriter lineStyle, PointF2 p1, PointF2 p2,
        PointF2 controlPoint1, PointF2 controlPoint2, PointF2 offsetPoint, PointF2 direction, int variant)
	{
		super(radius, lineStyle, p1, p2, controlPoint1, controlPoint2);
		this.reversed = reversed;
		this.offsetPoint = offsetPoint;
		this.direction = direction;
        this.variant = variant;
    }

	@Override
	public void prepare()
	{
	}

	@Override
	public void stroke()
	{
	}

	@Override
	public void fill()
	{
		if (reversed)
			drawCircle(startPoint.getX(), startPoint.getY(), -offsetPoint.getX(), -offsetPoint.getY());
		else
		{
			// variants 2 and 3 shift the circle sideways by one or two direction lengths
			int offset = 0;
			if (variant == 2)
				offset = 1;
			else if (variant == 3)
				offset = 2;

			// The sideways step is direction turned a quarter turn, times offset. With direction
			// (0,2) and variant 3, the centre moves from controlPoint1 by (4,0).
			drawCircle(
				controlPoint1.getX() + direction.getY() * offset, controlPoint1.getY() - direction.getX() * offset,
				direction.getX(), direction.getY());
		}
	}

	/**
	 * Two quarter arcs run from (x+dx, y+dy) through (x-dy, y+dx) to (x-dx, y-dy), forming a half
	 * circle of radius |(dx,dy)| around (x,y). Both ends of the path first meet at the arc's
	 * start.
	 */
	private void drawCircle(float x, float y, float dx, float dy)
	{
		float c = 0.552284750F;
		lineStyle.lineToBack(x + dx, y + dy);
		lineStyle.lineToFront(x + dx, y + dy);
		lineStyle.curveTo(x + dx, y + dy, x + dx - c * dy, y + dy + c * dx, x - dy + c * dx, y + dx + c * dy, x - dy, y + dx);
		lineStyle.curveTo(x - dy, y + dx, x - dy - c * dx, y + dx - c * dy, x - dx - c * dy, y - dy + c * dx, x - dx, y - dy);
	}
}
