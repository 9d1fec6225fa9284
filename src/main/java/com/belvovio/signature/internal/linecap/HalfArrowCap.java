/*
 * Draws a three-point chevron at one end of a segment and leaves the start and end lines
 * untouched. The forward flag selects the start side, from pointTwo toward pointOne, or the end
 * side, from pointFour toward pointThree. prepare computes corners B, C and D from that pair and
 * drawBody traces them, so prepare must run first.
 */
package com.belvovio.signature.internal.linecap;

import com.belvovio.signature.internal.imaging.render.engine.graphics.style.StrokeStyle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.PointF2;

/**
 * <p>Draws half arrow cap</p>
 */

public class HalfArrowCap extends PathShape
{

	private boolean forward;

	private PointF2 cornerB;
	private PointF2 cornerC;
	private PointF2 cornerD;

	protected HalfArrowCap(boolean lineShape, float size, StrokeStyle newLineStyle, PointF2 oppositeTop, PointF2 endPoint, PointF2 topPoint, PointF2 centerPoint)
	{
		super(size, newLineStyle, oppositeTop, endPoint, topPoint, centerPoint);
		forward = lineShape;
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
			// In the end-side case, C and D go through swapPoints before drawBody uses them, and
			// drawBody also walks them in the other order.
			swapPoints(cornerC, cornerD);
		}
	}

	@Override public void drawHeads()
	{
	}

	@Override public void drawBody()
	{
		if (forward)
		{
			path.moveTo(cornerD.getX(), cornerD.getY());
			path.lineTo(cornerB.getX(), cornerB.getY());
			path.lineTo(cornerC.getX(), cornerC.getY());
		}
		else
		{
			path.moveTo(cornerC.getX(), cornerC.getY());
			path.lineTo(cornerB.getX(), cornerB.getY());
			path.lineTo(cornerD.getX(), cornerD.getY());
		}
	}

	/**
	 * a1 always lands back on p2, because the offset added to form base is then taken away again.
	 * So C and D sit on either side of p2, and B lies half a size beyond it. Example: p1 (0,0), p2
	 * (10,0), size 4 gives half size 2, base (12,0), a1 (10,0) and secondControlPoint (2,0). With
	 * a scaled perpendicular of (0,2), the positive-X, non-positive-Y branch gives C (10,2), D
	 * (10,-2) and B (12,0).
	 */
	private void computeArrowPoints(PointF2 p1, PointF2 p2)
	{
		float size = this.size / 2;

		final float deltaY = Math.abs(p1.getY() - p2.getY());
		final float deltaX = Math.abs(p1.getX() - p2.getX());
		final float length = (float) Math.sqrt(deltaX * deltaX + deltaY * deltaY);
		float paralX = deltaY / length;
		float paralY = deltaX / length;
		paralX *= size;
		paralY *= size;

		float baseX = p1.getX() < p2.getX() ? p2.getX() + paralY : p2.getX() - paralY;
		float baseY = p1.getY() < p2.getY() ? p2.getY() + paralX : p2.getY() - paralX;

		final float a1x = p1.getX() < p2.getX() ? baseX - paralY : baseX + paralY;
		final float a1y = p1.getY() < p2.getY() ? baseY - paralX : baseY + paralX;

		final PointF2 secondControlPoint = new PointF2(baseX - a1x, baseY - a1y);

		final PointF2 tempPoint = secondControlPoint.getY() == 0 ?
				new PointF2(-secondControlPoint.getY() / secondControlPoint.getX(), 1) : new PointF2(1, -secondControlPoint.getX() / secondControlPoint.getY());
		// (size * 2) / 2 equals the already halved size, so it is 2 when the cap size is 4.
		final PointF2 transitionPoint = scalePoint(tempPoint, (size * 2) / 2);

		final float aDeltaX = Math.abs(transitionPoint.getX());
		final float aDeltaY = Math.abs(transitionPoint.getY());
		// aDeltaX and aDeltaY are non-negative, so the signs of secondControlPoint alone decide
		// which of C and D takes each offset direction.
		if (secondControlPoint.getX() > 0)
		{
			if (secondControlPoint.getY() > 0)
			{
				cornerC = new PointF2(a1x - aDeltaX, a1y + aDeltaY);
				cornerD = new PointF2(a1x + aDeltaX, a1y - aDeltaY);
			}
			else
			{
				cornerC = new PointF2(a1x + aDeltaX, a1y + aDeltaY);
				cornerD = new PointF2(a1x - aDeltaX, a1y - aDeltaY);
			}

		}
		else
		{
			if (secondControlPoint.getY() > 0)
			{
				cornerC = new PointF2(a1x - aDeltaX, a1y - aDeltaY);
				cornerD = new PointF2(a1x + aDeltaX, a1y + aDeltaY);
			}
			else
			{
				cornerC = new PointF2(a1x + aDeltaX, a1y - aDeltaY);
				cornerD = new PointF2(a1x - aDeltaX, a1y + aDeltaY);
			}
		}
		cornerB = new PointF2(baseX, baseY);
	}
}
