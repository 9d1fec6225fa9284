/*
 * Builds an arrow cap at the start of a stroke. prepare computes the shape's points from pointTwo
 * toward pointOne, finds where the starts of the two left-side lines meet the shape, and joins the
 * path's two start lines at those positions. drawHeads then moves each start line to its hit
 * point. prepare must run first, because drawHeads reads the hit fields it stores.
 */
package com.belvovio.signature.internal.linecap;

import com.belvovio.signature.internal.imaging.render.engine.graphics.style.StrokeStyle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.PointF2;

/**
 * <p>Draws arrow cap</p>
 */

public class ArrowCap extends CircleShape
{
	public ArrowCap(float size, StrokeStyle lineStyle, PointF2 oppositeTop, PointF2 endPoint, PointF2 topPoint, PointF2 centerPoint)
	{
		super(size, lineStyle, oppositeTop, endPoint, topPoint, centerPoint);
	}

	@Override public void prepare()
	{
		computeArrowPoints(pointTwo, pointOne);

		topHit = findHit(leftSide.getFirst().getStart());
		bottomHit = findHit(leftSide.getSecond().getStart());

		joinStart(path.getStartLines().getFirst(), topHit.getPosition());
		joinStart(path.getStartLines().getSecond(), bottomHit.getPosition());
	}

	@Override public void drawHeads()
	{
		// A hit with no point leaves that start line where it is.
		if (topHit.getPoint() != null)
			path.setFirstStart(topHit.getPoint().getX(), topHit.getPoint().getY());
		if (bottomHit.getPoint() != null)
			path.setSecondStart(bottomHit.getPoint().getX(), bottomHit.getPoint().getY());
	}

}
