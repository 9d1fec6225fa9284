/*
 * End-side bar cap. prepare computes corners from pointFour toward pointThree and passes C and D
 * through swapPoints. It then finds hits from C and D toward the ends of the right-side lines and
 * joins the path's end lines there. drawHeads adds a line to the first hit and moves the second
 * end line to the second hit. drawBody traces C, A, D, B.
 */
package com.belvovio.signature.internal.linecap;

import com.belvovio.signature.internal.imaging.render.engine.graphics.style.StrokeStyle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.PointF2;

public class MirroredBarCap extends ChevronShape
{

	public MirroredBarCap(float size, StrokeStyle lineStyle, PointF2 oppositeTop, PointF2 endPoint, PointF2 topPoint, PointF2 centerPoint)
	{
		super(size, lineStyle, oppositeTop, endPoint, topPoint, centerPoint);
	}

	@Override public void prepare()
	{
		computeArrowPoints(pointFour, pointThree);

		// This runs before findHit, so the hits are taken from the swapped corners.
		swapPoints(cornerC, cornerD);

		leftHit = findHit(cornerC, rightSide.getFirst().getEnd());
		rightHit = findHit(cornerD, rightSide.getSecond().getEnd());

		joinEnd(path.getEndLines().getFirst(), leftHit.getPosition());
		joinEnd(path.getEndLines().getSecond(), rightHit.getPosition());
	}

	@Override public void drawHeads()
	{
		if (leftHit.getPoint() != null)
			path.lineTo(leftHit.getPoint().getX(), leftHit.getPoint().getY());
		if (rightHit.getPoint() != null)
			path.setSecondEnd(rightHit.getPoint().getX(), rightHit.getPoint().getY());
	}

	@Override public void drawBody()
	{
		path.moveTo(cornerC.getX(), cornerC.getY());
		path.lineTo(cornerA.getX(), cornerA.getY());
		path.lineTo(cornerD.getX(), cornerD.getY());
		path.lineTo(cornerB.getX(), cornerB.getY());
	}

}
