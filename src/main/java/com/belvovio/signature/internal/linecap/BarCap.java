/*
 * Builds a bar cap at the start of a stroke from corners that computeArrowPoints derives between
 * pointTwo and pointOne. prepare finds hits from corners C and D toward the starts of the two
 * left-side lines and joins the path's start lines there. drawHeads moves those starts to the hit
 * points, and drawBody draws the outline.
 */
package com.belvovio.signature.internal.linecap;

import com.belvovio.signature.internal.imaging.render.engine.graphics.style.StrokeStyle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.PointF2;

public class BarCap extends ChevronShape
{

	public BarCap(float size, StrokeStyle lineStyle, PointF2 oppositeTop, PointF2 endPoint, PointF2 topPoint, PointF2 centerPoint)
	{
		super(size, lineStyle, oppositeTop, endPoint, topPoint, centerPoint);
	}

	@Override public void prepare()
	{
		computeArrowPoints(pointTwo, pointOne);

		leftHit = findHit(cornerC, leftSide.getFirst().getStart());
		rightHit = findHit(cornerD, leftSide.getSecond().getStart());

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
		// Open polyline D, A, C, B; this method adds no closing segment back to D.
		path.moveTo(cornerD.getX(), cornerD.getY());
		path.lineTo(cornerA.getX(), cornerA.getY());
		path.lineTo(cornerC.getX(), cornerC.getY());
		path.lineTo(cornerB.getX(), cornerB.getY());
	}

}
