/*
 * Draws an open box around one end of a segment and leaves the start and end lines untouched. The
 * line flag selects the start side, from pointTwo toward pointOne, or the end side, from pointFour
 * toward pointThree. prepare fills corners A to D, swapping A with C and B with D for the end
 * side. drawBody then traces three sides, so prepare must run before drawBody.
 */
package com.belvovio.signature.internal.linecap;

import com.belvovio.signature.internal.imaging.render.engine.graphics.style.StrokeStyle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.PointF2;

public class OpenArrowCap extends PathShape
{
	private boolean forward;

	protected PointF2 cornerA;
	protected PointF2 cornerB;
	protected PointF2 cornerC;
	protected PointF2 cornerD;

	public OpenArrowCap(boolean line, float size, StrokeStyle newLineStyle, PointF2 oppositeTop, PointF2 endPoint, PointF2 topPoint, PointF2 centerPoint)
	{
		super(size, newLineStyle, oppositeTop, endPoint, topPoint, centerPoint);
		forward = line;
	}

	@Override public void prepare()
	{
		if (forward)
		{
			computeArrowPoints(pointTwo, pointOne);
		}
		else
		{
			computeArrowPoints(pointFour, pointThree);
			swapPoints(cornerA, cornerC);
			swapPoints(cornerB, cornerD);
		}
	}

	@Override public void drawHeads()
	{
	}

	@Override public void drawBody()
	{
		if (forward)
		{
			// Traces C, D, B, A, which draws three sides of the box and leaves the A-to-C side
			// open.
			path.moveTo(cornerC.getX(), cornerC.getY());
			path.lineTo(cornerD.getX(), cornerD.getY());
			path.lineTo(cornerB.getX(), cornerB.getY());
			path.lineTo(cornerA.getX(), cornerA.getY());
		}
		else
		{
			path.moveTo(cornerA.getX(), cornerA.getY());
			path.lineTo(cornerB.getX(), cornerB.getY());
			path.lineTo(cornerD.getX(), cornerD.getY());
			path.lineTo(cornerC.getX(), cornerC.getY());
		}
	}

	/**
	 * a1 and b1 lie half a size before and after p2 along the segment. Each corner adds the
	 * perpendicular offset to one of them, giving a box of side size centred on p2. Example: p1
	 * (0,0), p2 (10,0), size 4 gives half size 2, paralY 2, a1 (8,0), b1 (12,0) and
	 * secondControlPoint (2,0). With a scaled perpendicular of (0,2), the positive-X,
	 * non-positive-Y branch gives A (8,2), B (12,2), C (8,-2) and D (12,-2).
	 */
	protected void computeArrowPoints(PointF2 p1, PointF2 p2)
	{
		float size = this.size / 2;

		final float deltaY = Math.abs(p1.getY() - p2.getY());
		final float deltaX = Math.abs(p1.getX() - p2.getX());
		// If p1 and p2 coincide, length is zero and the float divisions yield NaN, which then
		// flows into every corner.
		final float length = (float) Math.sqrt(deltaX * deltaX + deltaY * deltaY);
		float paralX = deltaY / length;
		float paralY = deltaX / length;
		paralX *= size;
		paralY *= size;

		float centerX = p2.getX();
		float centerY = p2.getY();

		// The strict less-than sends a horizontal or vertical segment to the second choice on the
		// tied axis. That axis's offset is zero there anyway.
		final float a1x = p1.getX() < p2.getX() ? centerX - paralY : centerX + paralY;
		final float a1y = p1.getY() < p2.getY() ? centerY - paralX : centerY + paralX;

		final float b1x = p1.getX() < p2.getX() ? centerX + paralY : centerX - paralY;
		final float b1y = p1.getY() < p2.getY() ? centerY + paralX : centerY - paralX;

		final PointF2 secondControlPoint = new PointF2(centerX - a1x, centerY - a1y);

		// perpendicular to the segment, scaled to half the cap size
		final PointF2 tempPoint = secondControlPoint.getY() == 0 ?
				new PointF2(-secondControlPoint.getY() / secondControlPoint.getX(), 1) : new PointF2(1, -secondControlPoint.getX() / secondControlPoint.getY());
		final PointF2 transitionPoint = scalePoint(tempPoint, size);

		final float aDeltaX = Math.abs(transitionPoint.getX());
		final float aDeltaY = Math.abs(transitionPoint.getY());

		// Both deltas are non-negative, so the signs of secondControlPoint pick which corner pair
		// gets the positive perpendicular offset.
		if (secondControlPoint.getX() > 0)
		{
			if (secondControlPoint.getY() > 0)
			{
				cornerA = new PointF2(a1x - aDeltaX, a1y + aDeltaY);
				cornerB = new PointF2(b1x - aDeltaX, b1y + aDeltaY);
				cornerC = new PointF2(a1x + aDeltaX, a1y - aDeltaY);
				cornerD = new PointF2(b1x + aDeltaX, b1y - aDeltaY);
			}
			else
			{
				cornerA = new PointF2(a1x + aDeltaX, a1y + aDeltaY);
				cornerB = new PointF2(b1x + aDeltaX, b1y + aDeltaY);
				cornerC = new PointF2(a1x - aDeltaX, a1y - aDeltaY);
				cornerD = new PointF2(b1x - aDeltaX, b1y - aDeltaY);
			}
		}
		else
		{
			if (secondControlPoint.getY() > 0)
			{
				cornerA = new PointF2(a1x - aDeltaX, a1y - aDeltaY);
				cornerB = new PointF2(b1x - aDeltaX, b1y - aDeltaY);
				cornerC = new PointF2(a1x + aDeltaX, a1y + aDeltaY);
				cornerD = new PointF2(b1x + aDeltaX, b1y + aDeltaY);
			}
			else
			{
				cornerA = new PointF2(a1x + aDeltaX, a1y - aDeltaY);
				cornerB = new PointF2(b1x + aDeltaX, b1y - aDeltaY);
				cornerC = new PointF2(a1x - aDeltaX, a1y + aDeltaY);
				cornerD = new PointF2(b1x - aDeltaX, b1y + aDeltaY);
			}

		}
	}
}
