package com.belvovio.signature.internal.c.a.b.internal.lineends;

import com.belvovio.signature.internal.drawing4.PointF2;
import com.belvovio.signature.internal.path2.PathSink;
import com.belvovio.signature.internal.path2.StrokeItem;

import java.util.Iterator;

/**
 * RoundCap
 */
public abstract class RoundCap extends LineCap
{
	protected PointF2 top;

	protected PointF2 base;

	protected CapHit startHit;

	protected CapHit endHit;

	/**
	 * RoundCap constructor.
	 * 
	 * @param size the size
	 * @param graphics the graphics
	 * @param firstPoint the first point
	 * @param secondPoint the second point
	 * @param thirdPoint the third point
	 * @param fourthPoint the fourth point
	 */
	protected RoundCap(float size, PathSink graphics, PointF2 firstPoint, PointF2 secondPoint, PointF2 thirdPoint, PointF2 fourthPoint)
	{
		super(size, graphics, firstPoint, secondPoint, thirdPoint, fourthPoint);
	}

	/**
	 * Compute endpoints
	 * 
	 * @param p1 the p 1
	 * @param p2 the p 2
	 */
	protected void computeEndpoints(PointF2 p1, PointF2 p2)
	{
		float s = this.size;
		float x1 = p2.getX();
		float y1 = p2.getY();
		float x2 = x1;
		// top is size above base in y. draw() starts there, so the circle it traces is centred on
		// base with radius size.
		float y2 = y1 - s;

		this.base = new PointF2(x1, y1);
		this.top = new PointF2(x2, y2);
	}

	/**
	 * Invokes draw
	 */
	@Override
	public void draw()
	{
		// This is the usual cubic Bezier constant for approximating a quarter circle.
		float k = 0.5522848f;
		float r = this.size;
		float ox = r * k, oy = r * k; // control point offset horizontal and vertical
		float x = this.top.getX(), y = this.top.getY(); // x-start, y-start

		this.graphics.moveToSecondary(x, y);

		// Four quarter arcs run from top around the centre (x, y+r) and close back at top.
		this.graphics.cubicTo(x + 0, y, x + ox, y, x + r, y + r - oy, x + r, y + r); // first curve
		this.graphics.cubicTo(x + r, y + r, x + r, y + r + oy, x + ox, y + 2 * r, x + 0, y + 2 * r); // second curve
		this.graphics.cubicTo(x - 0, y + 2 * r, x - ox, y + 2 * r, x - r, y + r + oy, x - r, y + r); // third curve
		this.graphics.cubicTo(x - r, y + r, x - r, y + r - oy, x - ox, y, x, y); // fourth curve
	}

	/**
	 * Find hit
	 * 
	 * @param iterator the iterator
	 */
	protected CapHit findHit(Iterator<StrokeItem> iterator)
	{
		PointF2 hit = null;
		int index = 0;
		PointF2 prevSeg = null;

		while (hit == null && iterator.hasNext())
		{
			index++;
			PointF2 segPoint = iterator.next().getEndPoint();
			if (segPoint == null) continue;

			// Each consecutive pair of end points is tested against the circle of radius size
			// around base. The last intersection returned is kept.
			if (prevSeg != null)
			{
				PointF2[] hits = intersectCircle(prevSeg, segPoint, this.base, this.size);

				if (hits.length > 0)
				{
					hit = hits[hits.length -1];
				}
			}

			prevSeg = segPoint;
		}

		// The count follows the same rule as searchHit: items before the crossing segment's end
		// are trimmed.
		return new CapHit(hit, hit == null ? index : index - 1);
	}

	/**
	 * Intersect circle
	 * 
	 * @param p1     the p 1
	 * @param p2     the p 2
	 * @param center the center
	 * @param radius     the radius
	 */
	private static PointF2[] intersectCircle(PointF2 p1, PointF2 p2, PointF2 center, float radius)
	{
		float segX = p2.getX() - p1.getX();
		float segY = p2.getY() - p1.getY();
		float centerX = center.getX() - p1.getX();
		float centerY = center.getY() - p1.getY();

		float a = segX * segX + segY * segY;
		float b = segX * centerX + segY * centerY;
		float c = centerX * centerX + centerY * centerY - radius * radius;
		// solve a*t^2 - 2*b*t + c = 0;
		float t1 = b / a;
		float t2 = t1 * t1 - c / a;

		// A negative t2 means the line misses the circle, and an empty array is returned.
		if (t2 < 0) { return new PointF2[0]; }

		float t3 = (float) Math.sqrt(t2);
		float u1 = -t1 + t3;
		float u2 = -t1 - t3;

		// Only results on the segment from p1 to p2 are kept, that is where -u lies in [0,1].
		PointF2 pt1 = new PointF2(p1.getX() - u1 * segX, p1.getY() - u1 * segY);
		boolean on1 = u1 <= 0 && u1 >= -1;

		// A zero t2 means the line is tangent, so only one point is returned.
		if (t2 == 0) { return on1 ? new PointF2[] { pt1 } : new PointF2[0]; }

		PointF2 pt2 = new PointF2(p1.getX() - u2 * segX, p1.getY() - u2 * segY);
		boolean on2 = u2 <= 0 && u2 >= -1;

		if (on1 && on2) { return new PointF2[] { pt1, pt2 }; }
		if (on2) { return new PointF2[] { pt2 }; }
		if (on1) { return new PointF2[] { pt1 }; }

		return new PointF2[0];
	}
}
