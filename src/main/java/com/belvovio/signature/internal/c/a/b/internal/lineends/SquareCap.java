/*
 * Builds a square cap centred on a stroke end point, then finds where its back edge crosses the
 * stroke outline. computeCorners must run before findHit, because findHit reads topLeft and
 * bottomLeft. startHit and endHit are left for subclasses to fill.
 */
package com.belvovio.signature.internal.c.a.b.internal.lineends;

import com.belvovio.signature.internal.drawing4.PointF2;
import com.belvovio.signature.internal.path2.PathSink;
import com.belvovio.signature.internal.path2.StrokeItem;

import java.util.Iterator;

/**
 * SquareCap
 */
public abstract class SquareCap extends LineCap
{

	protected PointF2 topLeft;

	protected PointF2 topRight;

	protected PointF2 bottomLeft;

	protected PointF2 bottomRight;

	protected CapHit startHit;

	protected CapHit endHit;

	/**
	 * SquareCap constructor.
	 * 
	 * @param size the size
	 * @param graphics the graphics
	 * @param firstPoint the first point
	 * @param secondPoint the second point
	 * @param thirdPoint the third point
	 * @param fourthPoint the fourth point
	 */
	protected SquareCap(float size, PathSink graphics, PointF2 firstPoint, PointF2 secondPoint, PointF2 thirdPoint, PointF2 fourthPoint)
	{
		super(size, graphics, firstPoint, secondPoint, thirdPoint, fourthPoint);
	}

	/**
	 * Compute corners
	 * 
	 * @param initial     the initial
	 * @param end the end
	 */
	protected void computeCorners(PointF2 initial, PointF2 end)
	{
		// wingHeight is half the side, so size 4 gives a side of 6 with each edge 3 from end.
		float wingWidth = 1.5f * this.size;
		float wingHeight = wingWidth / 2;

		float ys = Math.abs(initial.getY() - end.getY());
		float xs = Math.abs(initial.getX() - end.getX());

		// sin and cos come from absolute differences, so they lie in the first quadrant. If the
		// two points coincide, length is 0 and every corner becomes NaN.
		float length = (float) Math.sqrt(xs * xs + ys * ys);
		float sin = ys / length;
		float cos = xs / length;

		float lx = wingHeight * sin;
		float ly = wingHeight * cos;

		float x = end.getX();
		float y = end.getY();
		// (x11, y11) is wingHeight back from end toward initial, and (x12, y12) is the same
		// distance past end. The comparisons restore the signs that abs removed.
		float x11 = initial.getX() < end.getX() ? x - ly : x + ly;
		float y11 = initial.getY() < end.getY() ? y - lx : y + lx;
		float x12 = initial.getX() < end.getX() ? x + ly : x - ly;
		float y12 = initial.getY() < end.getY() ? y + lx : y - lx;

		PointF2 vector = new PointF2(x - x11, y - y11);
		PointF2 normal;

		// Both branches give a vector perpendicular to the line, and each divides by a component
		// that is not zero.
		if (vector.getY() == 0)
		{
			normal = new PointF2(-vector.getY() / vector.getX(), 1);
		}
		else
		{
			normal = new PointF2(1, -vector.getX() / vector.getY());
		}

		PointF2 shift = scaleVector(normal, wingHeight);

		float dx = Math.abs(shift.getX());
		float dy = Math.abs(shift.getY());

		// dx and dy are magnitudes, so each branch sets signs that keep the shift perpendicular in
		// that quadrant. For initial (0,0), end (10,0) and size 4, the corners are (7,3), (13,3),
		// (7,-3) and (13,-3).
		if (vector.getX() > 0)
		{
			if (vector.getY() > 0)
			{
				this.topLeft = new PointF2(x11 - dx, y11 + dy);
				this.topRight = new PointF2(x12 - dx, y12 + dy);
				this.bottomLeft = new PointF2(x11 + dx, y11 - dy);
				this.bottomRight = new PointF2(x12 + dx, y12 - dy);
			}
			else
			{
				this.topLeft = new PointF2(x11 + dx, y11 + dy);
				this.topRight = new PointF2(x12 + dx, y12 + dy);
				this.bottomLeft = new PointF2(x11 - dx, y11 - dy);
				this.bottomRight = new PointF2(x12 - dx, y12 - dy);
			}
		}
		else
		{
			if (vector.getY() > 0)
			{
				this.topLeft = new PointF2(x11 - dx, y11 - dy);
				this.topRight = new PointF2(x12 - dx, y12 - dy);
				this.bottomLeft = new PointF2(x11 + dx, y11 + dy);
				this.bottomRight = new PointF2(x12 + dx, y12 + dy);
			}
			else
			{
				this.topLeft = new PointF2(x11 + dx, y11 - dy);
				this.topRight = new PointF2(x12 + dx, y12 - dy);
				this.bottomLeft = new PointF2(x11 - dx, y11 + dy);
				this.bottomRight = new PointF2(x12 - dx, y12 + dy);
			}
		}
	}

	/**
	 * Find hit
	 *
	 * @param iterator the iterator
	 */
	protected CapHit findHit(Iterator<StrokeItem> iterator)
	{
		// Only the back edge, the side nearer initial, is tested. A crossing between the second
		// and third items gives a count of 2.
		return searchHit(this.topLeft, this.bottomLeft, iterator);
	}
}
