/*
 * End-side square cap. prepare computes corners from pointFour toward pointThree and passes A with
 * C, and B with D, through swapPoints. It then finds hits for the ends of the two right-side lines
 * and joins the path's end lines there. drawHeads adds a line to the first hit point and moves the
 * second end line to the second. drawBody traces A, B, D, C.
 */
package com.belvovio.signature.internal.linecap;

import com.belvovio.signature.internal.imaging.render.engine.graphics.style.StrokeStyle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.PointF2;

public class MirroredSquareCap extends DiamondShape
{

	public MirroredSquareCap(float size, StrokeStyle lineStyle, PointF2 oppositeTop, PointF2 endPoint, PointF2 topPoint, PointF2 centerPoint)
	{
		super(size, lineStyle, oppositeTop, endPoint, topPoint, centerPoint);
	}

	@Override public void prepare()
	{
		computeArrowPoints(pointFour, pointThree);

		swapPoints(cornerA, cornerC);
		swapPoints(cornerB, cornerD);

		leftHit = findHit(rightSide.getFirst().getEnd());
		rightHit = findHit(rightSide.getSecond().getEnd());

		joinEnd(path.getEndLines().getFirst(), leftHit.getPosition());
		joinEnd(path.getEndLines().getSecond(), rightHit.getPosition());
	}

	@Override public void drawHeads()
	{
		// A hit whose point is null leaves its end untouched.
		if (leftHit.getPoint() != null)
			path.lineTo(leftHit.getPoint().getX(), leftHit.getPoint().getY());
		if (rightHit.getPoint() != null)
			path.setSecondEnd(rightHit.getPoint().getX(), rightHit.getPoint().getY());
	}

	@Override public void drawBody()
	{
		path.moveTo(cornerA.getX(), cornerA.getY());
		path.lineTo(cornerB.getX(), cornerB.getY());
		path.lineTo(cornerD.getX(), cornerD.getY());
		path.lineTo(cornerC.getX(), cornerC.getY());

	}
}
