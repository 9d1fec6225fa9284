/*
 * Start-side square cap. prepare computes corners from pointTwo toward pointOne, finds hits for
 * the starts of the two left-side lines and joins the path's start lines there. drawHeads moves
 * each start to its hit point when one exists, and drawBody traces corners C, D, B, A. prepare
 * must run first, because both later steps read what it stores.
 */
package com.belvovio.signature.internal.linecap;

import com.belvovio.signature.internal.imaging.render.engine.graphics.style.StrokeStyle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.PointF2;

public class SquareCap extends DiamondShape
{

	public SquareCap(float size, StrokeStyle lineStyle, PointF2 oppositeTop, PointF2 endPoint, PointF2 topPoint, PointF2 centerPoint)
	{
		super(size, lineStyle, oppositeTop, endPoint, topPoint, centerPoint);
	}

	@Override public void prepare()
	{
		computeArrowPoints(pointTwo, pointOne);
		leftHit = findHit(leftSide.getFirst().getStart());
		rightHit = findHit(leftSide.getSecond().getStart());
		joinStart(path.getStartLines().getFirst(), leftHit.getPosition());
		joinStart(path.getStartLines().getSecond(), rightHit.getPosition());
	}

	@Override public void drawHeads()
	{
		if (leftHit.getPoint() != null)
			path.setFirstStart(leftHit.getPoint().getX(), leftHit.getPoint().getY());
		if (rightHit.getPoint() != null)
			path.setSecondStart(rightHit.getPoint().getX(), rightHit.getPoint().getY());
	}

	@Override public void drawBody()
	{
		// Four corners, with no closing segment back to C added here.
		path.moveTo(cornerC.getX(), cornerC.getY());
		path.lineTo(cornerD.getX(), cornerD.getY());
		path.lineTo(cornerB.getX(), cornerB.getY());
		path.lineTo(cornerA.getX(), cornerA.getY());
	}

}
