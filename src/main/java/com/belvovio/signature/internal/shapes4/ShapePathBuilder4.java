/*
 * Builds the outline path for a shape and computes its anchor points. createGeometry turns up to
 * two adjust values from shape.subType() into inset distances scaled by the shorter side, then
 * returns a plain rectangle, a three-point triangle, or a six-point outline whose corner is chosen
 * by shape.parent, all offset by currentX and currentY rather than rect's own x and y.
 * getAnchorPoints is static and works from a rectangle and an optional Geometry, using the same
 * one-third default inset.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.render.core.shapes.drawing.common.AngleConverter;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.render.core.shapes.drawing.common.geometry.graphics.GraphicsPath2;

class ShapePathBuilder4 extends ShapeTextRenderer3
{
	ShapePathBuilder4(RenderingContext renderingContext, float left, float top, ShapeProperties4 shape) throws Exception
	{
		super(renderingContext, left, top, shape);
	}

	/**
	 * Adjust values are on a 100000 scale here: a value of 25000 on a 300 by 200 rect gives an
	 * inset of 200 * 25000 / 100000 = 50; without values the inset is 0.33333 of the shorter side.
	 */
	@Override
	GraphicsPath2 createGeometry(RectangleF2 rect)
	{
		GraphicsPath2 path = new GraphicsPath2();

		PointF2[] point = new PointF2[6];
		// nSum stays 0 unless adjust values are present, so the triangle case can only be reached
		// with explicit values.
		float nX = 0, nY = 0, nSum = 0;

		if (shape.subType() != null)
		{
			// A non-empty list must hold at least two entries, because the second is read
			// unconditionally.
			if (shape.subType().values.size() > 0)
			{
				nX = Math.min(rect.getWidth(), rect.getHeight()) * AngleConverter.toFloat(shape.subType().values.get(0)) / 100000;
				nY = Math.min(rect.getWidth(), rect.getHeight()) * AngleConverter.toFloat(shape.subType().values.get(1)) / 100000;
				nSum = AngleConverter.toFloat(shape.subType().values.get(0)) + AngleConverter.toFloat(shape.subType().values.get(1));
			}
			else
			{
				nX = Math.min(rect.getWidth(), rect.getHeight()) * (float)0.33333;
				nY = Math.min(rect.getWidth(), rect.getHeight()) * (float)0.33333;
			}
		}
		else
		{
			nX = Math.min(rect.getWidth(), rect.getHeight()) * (float)0.33333;
			nY = Math.min(rect.getWidth(), rect.getHeight()) * (float)0.33333;
		}

		// A zero width or height makes the shorter side 0 and so nX 0, which returns the rectangle
		// here before the divisions by width and height below; a negative first value takes the
		// same path.
		if (nX <= 0)
		{
			path.addRectangle(rect);
			path.close();
			return path;
		}
		// Adjust values adding up to 100000 collapse the outline into a triangle
		if (nSum == 100000)
		{
			// The triangle uses the top-left, top-right and bottom-left corners.
			point[0] = new PointF2(currentX, currentY);
			point[1] = new PointF2(rect.getWidth() + currentX, currentY);
			point[2] = new PointF2(currentX, rect.getHeight() + currentY);

			path.addLine(point[0], point[1]);
			path.addLine(point[1], point[2]);
			path.addLine(point[2], point[0]);
		}
		else
		{
			// nX works as the vertical inset and nY as the horizontal one; e.g. for 300 by 200
			// with both insets 66.67, nHeightProp = (200 - 66.67) * 300 / 200 = 200 and nWidthProp
			// = (300 - 66.67) * 200 / 300 = 155.56.
			float nHeightProp = (rect.getHeight() - nX) * rect.getWidth() / rect.getHeight();
			float nWidthProp = (rect.getWidth() - nY) * rect.getHeight() / rect.getWidth();

			// Values 1 to 4 put the outer right angle at the top-left, bottom-left, bottom-right
			// and top-right corner respectively, with the remaining three points tracing the inset
			// notch.
			switch (shape.parent)
			{
				case 1:
					point[0] = new PointF2(currentX, currentY);
					point[1] = new PointF2(rect.getWidth() + currentX, currentY);
					point[2] = new PointF2((float)(nHeightProp + currentX), nX + currentY);
					point[3] = new PointF2((float)(nY + currentX), (float)(nX + currentY));
					point[4] = new PointF2((float)(nY + currentX), nWidthProp + currentY);
					point[5] = new PointF2(currentX, rect.getHeight() + currentY);
					break;
				case 2:
					point[0] = new PointF2(currentX, currentY);
					point[1] = new PointF2((float)(nY + currentX), rect.getHeight() - nWidthProp + currentY);
					point[2] = new PointF2((float)(nY + currentX), (float)(rect.getHeight() - nX + currentY));
					point[3] = new PointF2((float)(nHeightProp + currentX), (float)(rect.getHeight() - nX + currentY));
					point[4] = new PointF2((float)(rect.getWidth() + currentX), (float)(rect.getHeight() + currentY));
					point[5] = new PointF2(currentX, rect.getHeight() + currentY);
					break;
				case 3:
					point[0] = new PointF2((float)(currentX + rect.getWidth()), currentY);
					point[1] = new PointF2(rect.getWidth() + currentX, currentY + rect.getHeight());
					point[2] = new PointF2(currentX, rect.getHeight() + currentY);
					point[3] = new PointF2(rect.getWidth() - nHeightProp + currentX, rect.getHeight() - nX + currentY);
					point[4] = new PointF2(rect.getWidth() - nY + currentX, rect.getHeight() - nX + currentY);
					point[5] = new PointF2(currentX + rect.getWidth() - nY, rect.getHeight() - nWidthProp + currentY);
					break;
				case 4:
					point[0] = new PointF2(currentX, currentY);
					point[1] = new PointF2(rect.getWidth() + currentX, currentY);
					point[2] = new PointF2(rect.getWidth() + currentX, (float)(rect.getHeight() + currentY));
					point[3] = new PointF2((float)(rect.getWidth() - nY + currentX), nWidthProp + currentY);
					point[4] = new PointF2((float)(rect.getWidth() - nY + currentX), nX + currentY);
					point[5] = new PointF2((float)(rect.getWidth() - nHeightProp + currentX), (float)(nX + currentY));
					break;
				default:
					break;
			}
			// The six edges bring the loop back to point[0] before close() is called.
			path.addLine(point[0], point[1]);
			path.addLine(point[1], point[2]);
			path.addLine(point[2], point[3]);
			path.addLine(point[3], point[4]);
			path.addLine(point[4], point[5]);
			path.addLine(point[5], point[0]);
			path.close();
		}
		return path;
	}

	/**
	 * Adjust values are used here as plain fractions of the shorter side, with no 100000 division;
	 * with no Geometry or no values the inset is one third. For 300 by 200 at the origin with
	 * defaults, nX = nY = 66.67, giving (250, 33.33) and (33.33, 177.78) for the first two points.
	 */
	static PointF2[] getAnchorPoints(RectangleF2 rect, Geometry sh)
	{
		float left = rect.getX();
		float top = rect.getY();
		float right = rect.getX() + rect.getWidth();
		float bottom = rect.getY() + rect.getHeight();
		float hcenter = left + rect.getWidth() / 2;
		float vcenter = top + rect.getHeight() / 2;
		float nX;
		float nY;
		float nWidth = rect.getWidth();
		float nHeight = rect.getHeight();
		nX = nY = Math.min(nWidth, nHeight) / 3;

		// Once any value is present at least two are needed, since the second is read without a
		// count check.
		if (sh != null && sh.getShapeAdjustValues().getCount() > 0)
		{
			nX = (float)(Math.min(nWidth, nHeight) * sh.getShapeAdjustValues().get(0).getValue());
			nY = (float)(Math.min(nWidth, nHeight) * sh.getShapeAdjustValues().get(1).getValue());
		}

		PointF2[] mPoints = new PointF2[4];
		// A zero width or height makes these float divisions yield infinity or NaN rather than
		// throw.
		mPoints[0] = new PointF2(right - nWidth / nHeight * nX / 2, top + nX / 2);
		mPoints[1] = new PointF2(left + nY / 2, bottom - nHeight / nWidth * nY / 2);
		// The last two points sit at the middle of the left edge and the middle of the top edge,
		// independent of adjust values.
		mPoints[2] = new PointF2(left, vcenter);
		mPoints[3] = new PointF2(hcenter, top);
		return mPoints;
	}

}
