/*
 * Builds an equilateral triangle whose apex, center, is the `to` point and whose base lies toward
 * `from`, with startPoint3 and endPoint3 as its base corners. Subclasses search for outline
 * crossings along that base edge.
 */
package com.belvovio.signature.internal.c.a.s.internal.caps;

import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.stroke2.PathWriter;
import com.belvovio.signature.internal.c.a.s.internal.stroke2.StrokeItem;

import java.util.Iterator;

public abstract class TriangleCapBase
	extends AbstractCap
{
	protected PointF2 center;
	protected PointF2 startPoint3;
	protected PointF2 endPoint3;
	protected IntersectionResult startTip;
	protected IntersectionResult endTip;

	protected TriangleCapBase(float radius, PathWriter lineStyle,
		PointF2 startPoint, PointF2 endPoint, PointF2 controlPoint1, PointF2 controlPoint2)
	{
		super(radius, lineStyle, startPoint, endPoint, controlPoint1, controlPoint2);
	}

	protected void updateEndpoints(PointF2 from, PointF2 to)
	{
		// A side of 2·radius gives a height of √3·radius, so radius 2 means side 4 and height
		// about 3.46.
		float side = 2 * radius;
		float height = (float)Math.sqrt(3) * side / 2;
        float dy = (float)Math.abs(from.getY() - to.getY());
        float dx = (float)Math.abs(from.getX() - to.getX());
        float length = (float)Math.sqrt(dx * dx + dy * dy);
        float ny = dy / length;
        float nx = dx / length;
		float heightCopy = height;
        float offsetY = heightCopy * ny;
        float offsetX = heightCopy * nx;
        float toX = to.getX();
        float toY = to.getY();
        // For example, from (0,0) to (10,0) with radius 2, base is about (6.54,0) and diff is
        // (3.46,0). The perpendicular has length 2 along y, and the else branch below gives
        // corners (6.54,2) and (6.54,-2), with the apex at (10,0).
        float baseX = from.getX() < to.getX() ? toX - offsetX : toX + offsetX;
        float baseY = from.getY() < to.getY() ? toY - offsetY : toY + offsetY;
        PointF2 diff = new PointF2(toX - baseX, toY - baseY);
        // The corners lie radius either side of base, half the side, which keeps the triangle
        // equilateral.
        PointF2 perp = normalize(diff.getY() == 0
									 ? new PointF2(-diff.getY() / diff.getX(), 1)
									 : new PointF2(1, -diff.getX() / diff.getY()), radius);
		float perpX = Math.abs(perp.getX());
		float perpY = Math.abs(perp.getY());
        if (diff.getX() > 0)
        {
            if (diff.getY() > 0)
            {
                startPoint3 = new PointF2(baseX - perpX, baseY + perpY);
                endPoint3 = new PointF2(baseX + perpX, baseY - perpY);
            }
            else
            {
                startPoint3 = new PointF2(baseX + perpX, baseY + perpY);
                endPoint3 = new PointF2(baseX - perpX, baseY - perpY);
            }
        }
        else
        {
            if (diff.getY() > 0)
            {
                startPoint3 = new PointF2(baseX - perpX, baseY - perpY);
                endPoint3 = new PointF2(baseX + perpX, baseY + perpY);
            }
            else
            {
                startPoint3 = new PointF2(baseX + perpX, baseY - perpY);
                endPoint3 = new PointF2(baseX - perpX, baseY + perpY);
            }
        }

		center = new PointF2(toX, toY);
	}

	/**
	 * Crossings are sought along the base edge between the two corners.
	 */
	protected IntersectionResult findIntersection(Iterator<StrokeItem> iterator)
	{
		return findIntersection(startPoint3, endPoint3, iterator);
	}
}
