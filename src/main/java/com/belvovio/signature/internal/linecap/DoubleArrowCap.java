/*
 * Builds a double-arrow cap at the start of a stroke. prepare computes points from pointTwo toward
 * pointOne, finds hits for the starts of the two left-side lines and joins the path's start lines
 * there. drawHeads moves those starts to the hit points, and drawBody adds the B, C, A outline.
 */
package com.belvovio.signature.internal.linecap;

import com.belvovio.signature.internal.imaging.render.engine.graphics.style.StrokeStyle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.PointF2;

public class DoubleArrowCap extends ArrowHead
{

	public DoubleArrowCap(float size, StrokeStyle lineStyle, PointF2 oppositeTop, PointF2 endPoint, PointF2 topPoint, PointF2 centerPoint)
	{
		super(size, lineStyle, oppositeTop, endPoint, topPoint, centerPoint);
	}

	@Override public void prepare()
	{
		computeArrowPoints(pointTwo, pointOne);
		// bottomHit pairs with the first start line and leftHit with the second, and drawHeads
		// keeps that same pairing.
		bottomHit = findHit(leftSide.getFirst().getStart());
		leftHit = findHit(leftSide.getSecond().getStart());

		joinStart(path.getStartLines().getFirst(), bottomHit.getPosition());
		joinStart(path.getStartLines().getSecond(), leftHit.getPosition());
	}

	@Override public void drawHeads()
	{
		if (bottomHit.getPoint() != null)
			path.setFirstStart(bottomHit.getPoint().getX(), bottomHit.getPoint().getY());
		if (leftHit.getPoint() != null)
			path.setSecondStart(leftHit.getPoint().getX(), leftHit.getPoint().getY());
	}

	@Override public void drawBody()
	{
		path.moveTo(cornerB.getX(), cornerB.getY());
		path.lineTo(cornerC.getX(), cornerC.getY());
		path.lineTo(cornerA.getX(), cornerA.getY());
	}

}
