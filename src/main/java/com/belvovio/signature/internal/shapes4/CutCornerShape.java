/*
 * Draws a rectangle with cut corners for shape types 1 to 4 and lays its text inside a smaller
 * area. createGeometry turns up to two adjustment values into cut sizes, each scaled by the
 * shorter side of the bounds, and builds a closed path. That path has six points when only one
 * pair of corners is cut, eight when both pairs are, or is a plain rectangle when neither is.
 * drawText hands layoutText the rectangle from insetBounds, which repeats the size calculation and
 * shrinks the shape bounds by half the cuts.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.common.drawing.AngleConverter;
import com.belvovio.signature.internal.shapes4.common.drawing.model.paths.GraphicsPath2;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;

class CutCornerShape  extends ShapeTextRenderer3
{
	CutCornerShape(RenderingContext context, float dpiX, float dpiY, ShapeProperties4 p)
		throws Exception
		{
		 super(context, dpiX, dpiY, p);
		}


	@Override
	GraphicsPath2 createGeometry(RectangleF2 bounds)
	{
		// Six vertices when only the top or only the bottom pair of corners is cut, eight when
		// both pairs are.
		PointF2[] pts = new PointF2[6];
		PointF2[] pts1 = new PointF2[8];

		GraphicsPath2 path = new GraphicsPath2();

		float val1 = 0, val2 = 0;

		// adjustment values are given in 1/100000 of the shorter side
		if (shape.getAdjustments() != null)
		{
			if (shape.getAdjustments().values.size() > 0)
			{
			  // Each value is scaled by the shorter side over 100000: for a 200 by 100 box, a
			  // parsed 50000 gives 100 * 50000 / 100000 = 50.
			  val1 = (Math.min(bounds.getWidth(), bounds.getHeight()) * AngleConverter.parseValue(shape.getAdjustments().values.get(0))) / 100000.0f;
			  val2 = (Math.min(bounds.getWidth(), bounds.getHeight()) * AngleConverter.parseValue(shape.getAdjustments().values.get(1))) / 100000.0f;
			}
		}
		else
		{
			// With no adjustments the cut is 16 percent of the shorter side, for example 16 on a
			// 200 by 100 box, and val2 stays 0.
			val1 = (Math.min(bounds.getWidth(), bounds.getHeight()) * 0.16f);
		}

		// without adjustments the default corner size is always cut
		if ((val1 != 0 && val2 == 0) || shape.getAdjustments() == null)
		{
			switch(shape.type)
			{
				case 1:
					// Type 1 with val1 = 16 on a 200 by 100 box at 0,0 gives (16,0), (184,0),
					// (200,16), (200,100), (0,100), (0,16), leaving the bottom corners square.
					pts[0] = new PointF2(val1 + bounds.getX(), bounds.getY());
					pts[1] = new PointF2(bounds.getRight() - val1, bounds.getY());
					pts[2] = new PointF2(bounds.getRight(), val1 + bounds.getY());
					pts[3] = new PointF2(bounds.getRight(), bounds.getBottom());
					pts[4] = new PointF2(bounds.getX(), bounds.getBottom());
					pts[5] = new PointF2(bounds.getX(), val1 + bounds.getY());
					break;
				case 2:
					pts[0] = new PointF2(bounds.getX(), bounds.getY());
					pts[1] = new PointF2(bounds.getRight(), bounds.getY());
					pts[2] = new PointF2(bounds.getRight(), bounds.getBottom() - val1);
					pts[3] = new PointF2(bounds.getRight() - val1, bounds.getBottom());
					pts[4] = new PointF2(val1 + bounds.getX(), bounds.getBottom());
					pts[5] = new PointF2(bounds.getX(), bounds.getBottom() - val1);
					break;
				case 3:
					pts[0] = new PointF2(bounds.getX(), bounds.getY());
					pts[1] = new PointF2(bounds.getRight(), bounds.getY());
					pts[2] = new PointF2(bounds.getRight(), bounds.getBottom() - val1);
					pts[3] = new PointF2(bounds.getRight() - val1, bounds.getBottom());
					pts[4] = new PointF2(val1 + bounds.getX(), bounds.getBottom());
					pts[5] = new PointF2(bounds.getX(), bounds.getBottom() - val1);
					break;
				case 4:
					pts[0] = new PointF2(val1 + bounds.getX(), bounds.getY());
					pts[1] = new PointF2(bounds.getRight() - val1, bounds.getY());
					pts[2] = new PointF2(bounds.getRight(), val1 + bounds.getY());
					pts[3] = new PointF2(bounds.getRight(), bounds.getBottom());
					pts[4] = new PointF2(bounds.getX(), bounds.getBottom());
					pts[5] = new PointF2(bounds.getX(), val1 + bounds.getY());
					break;
			}

			// The points are joined in order, with the last linked back to the first to enclose
			// the outline.
			path.addLine(pts[0], pts[1]);
			path.addLine(pts[1], pts[2]);
			path.addLine(pts[2], pts[3]);
			path.addLine(pts[3], pts[4]);
			path.addLine(pts[4], pts[5]);
			path.addLine(pts[5], pts[0]);
		}
		else if (val1 == 0 && val2 != 0)
		{
			switch(shape.type)
			{
				case 1:
					pts[0] = new PointF2(bounds.getX(), bounds.getY());
					pts[1] = new PointF2(bounds.getRight(), bounds.getY());
					pts[2] = new PointF2(bounds.getRight(), bounds.getBottom() - val2);
					pts[3] = new PointF2(bounds.getRight() - val2, bounds.getBottom());
					pts[4] = new PointF2(val2 + bounds.getX(), bounds.getBottom());
					pts[5] = new PointF2(bounds.getX(), bounds.getBottom() - val2);
					break;
				case 2:
					pts[0] = new PointF2(val2 + bounds.getX(), bounds.getY());
					pts[1] = new PointF2(bounds.getRight() - val2, bounds.getY());
					pts[2] = new PointF2(bounds.getRight(), val2 + bounds.getY());
					pts[3] = new PointF2(bounds.getRight(), bounds.getBottom());
					pts[4] = new PointF2(bounds.getX(), bounds.getBottom());
					pts[5] = new PointF2(bounds.getX(), val2 + bounds.getY());
					break;
				case 3:
					pts[0] = new PointF2(val2 + bounds.getX(), bounds.getY());
					pts[1] = new PointF2(bounds.getRight() - val2, bounds.getY());
					pts[2] = new PointF2(bounds.getRight(), val2 + bounds.getY());
					pts[3] = new PointF2(bounds.getRight(), bounds.getBottom());
					pts[4] = new PointF2(bounds.getX(), bounds.getBottom());
					pts[5] = new PointF2(bounds.getX(), val2 + bounds.getY());
					break;
				case 4:
					pts[0] = new PointF2(bounds.getX(), bounds.getY());
					pts[1] = new PointF2(bounds.getRight(), bounds.getY());
					pts[2] = new PointF2(bounds.getRight(), bounds.getBottom() - val2);
					pts[3] = new PointF2(bounds.getRight() - val2, bounds.getBottom());
					pts[4] = new PointF2(val2 + bounds.getX(), bounds.getBottom());
					pts[5] = new PointF2(bounds.getX(), bounds.getBottom() - val2);
					break;
			}

			path.addLine(pts[0], pts[1]);
			path.addLine(pts[1], pts[2]);
			path.addLine(pts[2], pts[3]);
			path.addLine(pts[3], pts[4]);
			path.addLine(pts[4], pts[5]);
			path.addLine(pts[5], pts[0]);
		}
		else if (val1 != 0 && val2 != 0)
		{
			switch(shape.type)
			{
				case 1:
					// Type 1 on a 200 by 100 box at 0,0 with val1 = 20 and val2 = 10 gives (20,0),
					// (180,0), (200,20), (200,90), (190,100), (10,100), (0,90), (0,20).
					pts1[0] = new PointF2(val1 + bounds.getX(), bounds.getY());
					pts1[1] = new PointF2(bounds.getRight() - val1, bounds.getY());
					pts1[2] = new PointF2(bounds.getRight(), val1 + bounds.getY());
					pts1[3] = new PointF2(bounds.getRight(), bounds.getBottom() - val2);
					pts1[4] = new PointF2(bounds.getRight() - val2, bounds.getBottom());
					pts1[5] = new PointF2(val2 + bounds.getX(), bounds.getBottom());
					pts1[6] = new PointF2(bounds.getX(), bounds.getBottom() - val2);
					pts1[7] = new PointF2(bounds.getX(), val1 + bounds.getY());
					break;
				case 2:
					pts1[0] = new PointF2(val2 + bounds.getX(), bounds.getY());
					pts1[1] = new PointF2(bounds.getRight() - val2, bounds.getY());
					pts1[2] = new PointF2(bounds.getRight(), val2 + bounds.getY());
					pts1[3] = new PointF2(bounds.getRight(), bounds.getBottom() - val1);
					pts1[4] = new PointF2(bounds.getRight() - val1, bounds.getBottom());
					pts1[5] = new PointF2(val1 + bounds.getX(), bounds.getBottom());
					pts1[6] = new PointF2(bounds.getX(), bounds.getBottom() - val1);
					pts1[7] = new PointF2(bounds.getX(), val2 + bounds.getY());
					break;
				case 3:
					pts1[0] = new PointF2(val2 + bounds.getX(), bounds.getY());
					pts1[1] = new PointF2(bounds.getRight() - val2, bounds.getY());
					pts1[2] = new PointF2(bounds.getRight(), val2 + bounds.getY());
					pts1[3] = new PointF2(bounds.getRight(), bounds.getBottom() - val1);
					pts1[4] = new PointF2(bounds.getRight() - val1, bounds.getBottom());
					pts1[5] = new PointF2(val1 + bounds.getX(), bounds.getBottom());
					pts1[6] = new PointF2(bounds.getX(), bounds.getBottom() - val1);
					pts1[7] = new PointF2(bounds.getX(), val2 + bounds.getY());
					break;
				case 4:
					pts1[0] = new PointF2(val1 + bounds.getX(), bounds.getY());
					pts1[1] = new PointF2(bounds.getRight() - val1, bounds.getY());
					pts1[2] = new PointF2(bounds.getRight(), val1 + bounds.getY());
					pts1[3] = new PointF2(bounds.getRight(), bounds.getBottom() - val2);
					pts1[4] = new PointF2(bounds.getRight() - val2, bounds.getBottom());
					pts1[5] = new PointF2(val2 + bounds.getX(), bounds.getBottom());
					pts1[6] = new PointF2(bounds.getX(), bounds.getBottom() - val2);
					pts1[7] = new PointF2(bounds.getX(), val1 + bounds.getY());
					break;
			}

			path.addLine(pts1[0], pts1[1]);
			path.addLine(pts1[1], pts1[2]);
			path.addLine(pts1[2], pts1[3]);
			path.addLine(pts1[3], pts1[4]);
			path.addLine(pts1[4], pts1[5]);
			path.addLine(pts1[5], pts1[6]);
			path.addLine(pts1[6], pts1[7]);
			path.addLine(pts1[7], pts1[0]);
		}
		else path.addRectangle(bounds);
		// closeFigure ends the figure after every branch, the plain rectangle included.
		path.closeFigure();
		return path;
	}

	@Override
	void drawText()
		throws Exception
		{
		// Text is laid out in the shape's bounds shrunk by insetBounds, which takes half of each
		// cut size off the edges.
		super.layoutText(insetBounds(shape.getBounds()));
		}

	/**
	 * Returns the bounds shrunk by half of each cut size, or the same object unchanged when both
	 * sizes are zero or negative. Left and right both lose the larger half, while top and bottom
	 * each lose their own half as chosen by type.
	 */
	private RectangleF2 insetBounds(RectangleF2 bounds)
	{
		float val1 = 0, val2 = 0;
		if (shape.getAdjustments() != null)
		{
			if (shape.getAdjustments().values.size() > 0)
			{
				val1 = (Math.min(bounds.getWidth(), bounds.getHeight()) * AngleConverter.parseValue(shape.getAdjustments().values.get(0))) / 100000.0f;
				val2 = (Math.min(bounds.getWidth(), bounds.getHeight()) * AngleConverter.parseValue(shape.getAdjustments().values.get(1))) / 100000.0f;
			}
		}
		else val2 = (Math.min(bounds.getWidth(), bounds.getHeight()) * 0.16f);
		if (val1 <= 0.0f && val2 <= 0.0f)
			return bounds;
		val1 = val1 / 2.0f;
		val2 = val2 / 2.0f;
		// A new rectangle is built from the scalar values, so the setters below leave the passed
		// bounds unchanged.
		RectangleF2 inset = new RectangleF2(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
		float one = 0, two = 0, three = 0, four = 0;
		switch(shape.type)
		{
			case 1:
			case 4:
				one = two = val1 > val2 ? val1 : val2;
				three = val1;
				four = val2;
				break;
			default:
				one = two = val1 > val2 ? val1 : val2;
				three = val2;
				four = val1;
				break;
		}
		// Type 1 on a 200 by 100 box at 0,0 with val1 = 20 and val2 = 0: the halves are 10 and 0,
		// so x becomes 10, width 180, y 10 and height 90.
		inset.setX(inset.getX() + one);
		inset.setWidth(inset.getWidth() - one);
		inset.setWidth(inset.getWidth() - two);
		inset.setY(inset.getY() + three);
		inset.setHeight(inset.getHeight() - three);
		inset.setHeight(inset.getHeight() - four);
		return inset;
	}
}
