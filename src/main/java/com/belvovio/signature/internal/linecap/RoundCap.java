/*
 * Draws a half circle as two cubic Béziers at one end of the stroke. The line flag picks between
 * two cases. When true, the arc is centred on pointOne with radius vector negated cornerB. When
 * false, it is centred on pointThree, shifted by the step count, with radius vector cornerC.
 * prepare and drawHeads do nothing.
 */
package com.belvovio.signature.internal.linecap;

import com.belvovio.signature.internal.imaging.render.engine.graphics.style.StrokeStyle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.PointF2;

public class RoundCap extends PathShape
{
	private boolean reversed;

	private PointF2 cornerB;
	private PointF2 cornerC;
	private int stepCount;

	public RoundCap(boolean lineShape, float size, StrokeStyle newLineStyle, PointF2 oppositeTop, PointF2 endPoint, PointF2 topPoint, PointF2 centerPoint, PointF2 p2Left,
			PointF2 p2Right, int newStepCount)
	{
		super(size, newLineStyle, oppositeTop, endPoint, topPoint, centerPoint);
		reversed = lineShape;
		cornerB = p2Left;
		cornerC = p2Right;
		stepCount = newStepCount;
	}

	@Override public void prepare()
	{
	}

	@Override public void drawHeads()
	{
	}

	@Override public void drawBody()
	{
		if (reversed)
		{
			drawArc(pointOne.getX(), pointOne.getY(), -cornerB.getX(), -cornerB.getY());
		}
		else
		{
			// A stepCount of 2 shifts the centre by one perpendicular of cornerC, and 3 shifts it
			// by two; any other value leaves it at pointThree. Example: cornerC (0,3) with
			// stepCount 3 gives a centre of pointThree plus (6,0).
			int steps = 0;
			if (stepCount == 2)
				steps = 1;
			else if (stepCount == 3)
				steps = 2;
			drawArc(pointThree.getX() + cornerC.getY() * steps, pointThree.getY() - cornerC.getX() * steps, cornerC.getX(), cornerC.getY());
		}
	}

	/**
	 * Starts at the centre plus (rx,ry), reaches that point turned a quarter turn, then ends at
	 * the opposite point. Example: centre (0,0) and radius vector (1,0) run from (1,0) to (0,1)
	 * with controls (1,0.552) and (0.552,1), then on to (-1,0).
	 */
	private void drawArc(float cx, float cy, float rx, float ry)
	{
		// Bezier control point factor for a quarter circle
		float radius = 0.5522848F;

		path.moveTo(cx + rx, cy + ry);
		path.lineTo(cx + rx, cy + ry);
		path.addBezier(cx + rx, cy + ry, cx + rx - radius * ry, cy + ry + radius * rx, cx - ry + radius * rx, cy + rx + radius * ry, cx - ry, cy + rx);
		path.addBezier(cx - ry, cy + rx, cx - ry - radius * rx, cy + rx - radius * ry, cx - rx - radius * ry, cy - ry + radius * rx, cx - rx, cy - ry);
	}
}
