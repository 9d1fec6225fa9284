/*
 * Builds an equilateral triangle with its tip on a stroke end point and its base back toward the
 * other point, then finds where the base crosses the stroke outline. computeCorners must run
 * before findHit, which reads both wings. StartArrowCap and EndArrowCap call it in begin and then
 * store the results.
 */
package com.belvovio.signature.internal.c.a.b.internal.lineends;

import com.belvovio.signature.internal.drawing4.PointF2;
import com.belvovio.signature.internal.path2.PathSink;
import com.belvovio.signature.internal.path2.StrokeItem;

import java.util.Iterator;

/**
 * TriangleCap
 */
public abstract class TriangleCap extends LineCap
{

	/**
	 * The tip, equal to the end argument of computeCorners.
	 */
	protected PointF2 center;

	protected PointF2 wingLeft;

	protected PointF2 wingRight;

	protected CapHit startHit;

	protected CapHit endHit;

	/**
	 * TriangleCap constructor.
	 * 
	 * @param size the size
	 * @param graphics the graphics
	 * @param firstPoint the first point
	 * @param secondPoint the second point
	 * @param thirdPoint the third point
	 * @param fourthPoint the fourth point
	 */
	protected TriangleCap(float size, PathSink graphics, PointF2 firstPoint, PointF2 secondPoint, PointF2 thirdPoint, PointF2 fourthPoint)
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
		float wingWidth = this.size * 2f;
		// With a side of 2*size, the base lies sqrt(3)*size behind the tip, so size 2 gives about
		// 3.464.
		float wingHeight = (float) Math.sqrt(3) * wingWidth / 2;

		float ys = Math.abs(initial.getY() - end.getY());
		float xs = Math.abs(initial.getX() - end.getX());

		float length = (float) Math.sqrt(xs * xs + ys * ys);
		float sin = ys / length;
		float cos = xs / length;

		float lx = wingHeight * sin;
		float ly = wingHeight * cos;

		float x = end.getX();
		float y = end.getY();
		// (x1, y1) is the base midpoint, found by stepping from end toward initial.
		float x1 = initial.getX() < end.getX() ? x - ly : x + ly;
		float y1 = initial.getY() < end.getY() ? y - lx : y + lx;

		PointF2 vector = new PointF2(x - x1, y - y1);
		PointF2 normal;

		if (vector.getY() == 0)
		{
			normal = new PointF2(-vector.getY() / vector.getX(), 1);
		}
		else
		{
			normal = new PointF2(1, -vector.getX() / vector.getY());
		}

		// Each wing sits size from the midpoint, at right angles to the line, so the base is
		// 2*size wide.
		PointF2 shift = scaleVector(normal, this.size);

		float dx = Math.abs(shift.getX());
		float dy = Math.abs(shift.getY());

		// For initial (0,0), end (10,0) and size 2, wingLeft is (6.536, 2) and wingRight is
		// (6.536, -2).
		if (vector.getX() > 0)
		{
			if (vector.getY() > 0)
			{
				this.wingLeft = new PointF2(x1 - dx, y1 + dy);
				this.wingRight = new PointF2(x1 + dx, y1 - dy);
			}
			else
			{
				this.wingLeft = new PointF2(x1 + dx, y1 + dy);
				this.wingRight = new PointF2(x1 - dx, y1 - dy);
			}
		}
		else
		{
			if (vector.getY() > 0)
			{
				this.wingLeft = new PointF2(x1 - dx, y1 - dy);
				this.wingRight = new PointF2(x1 + dx, y1 + dy);
			}
			else
			{
				this.wingLeft = new PointF2(x1 + dx, y1 - dy);
				this.wingRight = new PointF2(x1 - dx, y1 + dy);
			}
		}

		center = new PointF2(x, y);
	}

	/**
	 * Find hit
	 * 
	 * @param iterator the iterator
	 */
	protected CapHit findHit(Iterator<StrokeItem> iterator)
	{
		// The base between the wings is the line tested against each pair of consecutive outline
		// points.
		return searchHit(wingLeft, wingRight, iterator);
	}
}
