/*
 * Builds the geometry for arrow caps that have a body. From the from→to direction it places base
 * behind `to`, center beyond it, and leftPoint and rightPoint beside `to`, all at the half-width
 * distance. Subclasses search for outline crossings along the segment from base to a point they
 * choose.
 */
package com.belvovio.signature.internal.c.a.s.internal.caps;

import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.stroke2.PathWriter;
import com.belvovio.signature.internal.c.a.s.internal.stroke2.StrokeItem;

import java.util.Iterator;

public abstract class ArrowBodyCapBase
	extends AbstractCap
{
	protected PointF2 center;
	protected PointF2 base;
	protected PointF2 leftPoint;
	protected PointF2 rightPoint;
	protected IntersectionResult startTip;
	protected IntersectionResult endTip;

	protected ArrowBodyCapBase(float radius, PathWriter lineStyle,
		PointF2 startPoint, PointF2 endPoint, PointF2 controlPoint1, PointF2 controlPoint2)
	{
		super(radius, lineStyle, startPoint, endPoint, controlPoint1, controlPoint2);
	}

	protected void updateEndpoints(PointF2 from, PointF2 to)
	{
		// Strokes of radius 1 or less are widened by sqrt(4.5), about 2.12. Radius 1 therefore
		// gives a half-width near 2.12, while radius 2 stays at 2.
		float scale = radius <= 1 ? (float)Math.sqrt(4.5) : 1;
		float halfWidth = radius * scale;
		float dy = (float)Math.abs(from.getY() - to.getY());
		float dx = (float)Math.abs(from.getX() - to.getX());
		float length = (float)Math.sqrt(dx * dx + dy * dy);
		float ny = dy / length;
		float nx = dx / length;
		float offsetWidth = halfWidth;
		float offsetY = offsetWidth * ny;
		float offsetX = offsetWidth * nx;
		float toX = to.getX();
		float toY = to.getY();
		// The absolute deltas lose the direction, so these comparisons restore it. For example,
		// from (0,0) to (10,0) with radius 2, the offsets are (2,0), base is (8,0) and the tip is
		// (12,0).
		float baseX = from.getX() < to.getX() ? toX - offsetX : toX + offsetX;
		float baseY = from.getY() < to.getY() ? toY - offsetY : toY + offsetY;
		float tipX = from.getX() < to.getX() ? toX + offsetX : toX - offsetX;
		float tipY = from.getY() < to.getY() ? toY + offsetY : toY - offsetY;
		PointF2 diff = new PointF2(toX - baseX, toY - baseY);
		// In that example diff is (2,0) and the perpendicular has length 2 along y. The branches
		// below then give leftPoint (10,2) and rightPoint (10,-2).
		PointF2 perp = normalize(diff.getY() == 0
									 ? new PointF2(-diff.getY() / diff.getX(), 1)
									 : new PointF2(1, -diff.getX() / diff.getY()), radius * scale);
		float perpX = Math.abs(perp.getX());
		float perpY = Math.abs(perp.getY());
        if (diff.getX() > 0)
        {
            if (diff.getY() > 0)
            {
                leftPoint = new PointF2(toX - perpX, toY + perpY);
                rightPoint = new PointF2(toX + perpX, toY - perpY);
            }
            else
            {
                leftPoint = new PointF2(toX + perpX, toY + perpY);
                rightPoint = new PointF2(toX - perpX, toY - perpY);
            }
        }
        else
        {
            if (diff.getY() > 0)
            {
                leftPoint = new PointF2(toX - perpX, toY - perpY);
                rightPoint = new PointF2(toX + perpX, toY + perpY);
            }
            else
            {
                leftPoint = new PointF2(toX + perpX, toY - perpY);
                rightPoint = new PointF2(toX - perpX, toY + perpY);
            }
        }

		center = new PointF2(tipX, tipY);
		base = new PointF2(baseX, baseY);
	}

	/**
	 * The crossing segment always starts at base and runs to the given point.
	 */
	protected IntersectionResult findIntersection(PointF2 point, Iterator<StrokeItem> iterator)
	{
		return findIntersection(base, point, iterator);
	}
}
