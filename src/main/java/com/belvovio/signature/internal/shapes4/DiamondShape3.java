/*
 * Builds a shape with wavy top and bottom edges. resolveBounds insets the text rectangle by
 * offsets taken from the shape's two adjustments. buildPath draws the curved edges from the same
 * offsets, and computeAnchorPoints places four connection points. Adjustments are read as parts of
 * 100000 of the height and width. Without them the defaults are 12500 vertically and 0
 * horizontally.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.core.lib.shapes4.common.system.AngleConverter;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.core.lib.shapes4.common.system.drawing.drawing2d.GraphicsPath2;

class DiamondShape3 extends ShapeTextRenderer3
{
	DiamondShape3(RenderingContext argGraphics, float argPixelsPerUnitX,
			float argPixelsPerUnitY, ShapeProperties4 shape) throws Exception {
		super(argGraphics, argPixelsPerUnitX, argPixelsPerUnitY, shape);
	}

	/**
	 * h comes from adjustment 0 and w from adjustment 1, both scaled by the shape's own bounds
	 * rather than the passed rectangle. Example: with no adjustments, shape height 80 and border
	 * width 1, h = 10 and w = 0. So y moves down by 21, and height loses 40 then gains 2.
	 */
	@Override
	RectangleF2 resolveBounds(RectangleF2 bounds)
	{
		float width = shape.getBounds().getWidth();
		float height = shape.getBounds().getHeight();


		float h = 0;
		float w = 0;
		if (shape.getAdjustments() != null)
		 {
			if(shape.getAdjustments().values.size() > 0)
			{
				h = AngleConverter.toFloat(shape.getAdjustments().values.get(0)) * height / 100000; //adj1
				w = AngleConverter.toFloat(shape.getAdjustments().values.get(1)) * width / 100000; //adj2
			}
			else
			{
				h = 12500 * height / 100000;
				w = 0 * width / 100000;
			}
		}
		else
		{
			h = 12500 * height / 100000;
			w = 0 * width / 100000;
		}

		// Each side is inset by twice the offset, so the size shrinks by four times it. The border
		// width is added to both position and size.
		bounds.setX(bounds.getX() + 2 * w + shape.getBorderBounds().getWidth());
		bounds.setWidth(bounds.getWidth() - 4 * w + 2 * shape.getBorderBounds().getWidth());
		bounds.setY(bounds.getY() + 2 * h + shape.getBorderBounds().getWidth());
		bounds.setHeight(bounds.getHeight() - 4 * h + 2 * shape.getBorderBounds().getWidth());

		return bounds;


	}

	@Override
	GraphicsPath2 createGeometry(RectangleF2 bounds)
	{

		// The outline comes from the shape's path rectangle, so the bounds argument does not
		// change it.
		return buildPath(shape.getPathX(), shape.getPathY(), shape.getPathWidth(), shape.getPathHeight());
	}

	private GraphicsPath2 buildPath(float x, float y, float width, float height)
	{
		GraphicsPath2 path = new GraphicsPath2();
		float w = 0;
		float h = 0;
		if (shape.getAdjustments() != null)
		{
			if(shape.getAdjustments().values.size() > 0)
			{
				h = AngleConverter.toFloat(shape.getAdjustments().values.get(0)) * height / 100000; //adj1
				w = AngleConverter.toFloat(shape.getAdjustments().values.get(1)) * width / 100000; //adj2
			}
			else
			{
				h = 12500 * height / 100000;
				w = 0 * width / 100000;
			}
		}
		else
		{
			h = 12500 * height / 100000;
			w = 0 * width / 100000;
		}

		// w1 is the span of each edge curve, and the sign of w only picks the direction. Example:
		// width 100 and w = 5 give w1 = 90. The top edge then runs from x to x+90 and the bottom
		// edge from x+100 back to x+10.
		float w1 = width - 2 * Math.abs(w); //Subtract the path from both width
		// This compares the two rectangles by reference. When they differ, no curves are added and
		// an empty path is returned.
		if (shape.computePaddedBounds() == shape.getReferenceBounds())
		{
			if (w >= 0) //flow left to right
				{
				path.addBezier(x, y + h, x + w1 / 2, y - 2 * h, x + 1 * w1 / 2, y + 4 * h, x + w1, y + h);
				path.addBezier(x + width, y + height - h, x + 2 * Math.abs(w) + 1 * w1 / 2, y + height + 2 * h, x + 2 * Math.abs(w) + w1 / 2, y + height - 4 * h, x + 2 * Math.abs(w), y + height - h);
				path.closeFigure();
				}
			else //flow right to left
				{
				path.addBezier(x + 2 * Math.abs(w), y + h, x + 2 * Math.abs(w) + w1 / 2, y - 2 * h, x + 2 * Math.abs(w) + w1 / 2, y + 4 * h, x + width, y + h);
					path.addBezier(x + w1, y + height - h, x + w1 / 2, y + height + 2 * h, x + w1 / 2, y + height - 4 * h, x, y + height - h);
				path.closeFigure();
				}

		}
		return path;
	}

	/**
	 * Returns the top, left, bottom and right points in that order. offsetY defaults to an eighth
	 * of the height. Geometry adjust values, when present, are used directly as fractions.
	 * Example: rect 0,0,200,80 without geometry gives (100,10), (0,40), (100,70), (200,40).
	 */
	static PointF2[] computeAnchorPoints(RectangleF2 r, Geometry gdWorkSheetsGeometry) {
		float widthX = r.getWidth();
		float heightX = r.getHeight();
		float l = r.getX();
		float t= r.getY();
		float rr = r.getX() + widthX;
		float b= r.getY() + heightX;

		float centerX = l + widthX / 2;
		float centerY = t + heightX / 2;
		float offsetY = heightX * 0.125f;
		float offsetX = 0;

		if (gdWorkSheetsGeometry!=null && gdWorkSheetsGeometry.getShapeAdjustValues().getCount() > 0)
		{
			offsetY = heightX * (float) gdWorkSheetsGeometry.getShapeAdjustValues().get(0).getValue();
			offsetX = widthX * (float) gdWorkSheetsGeometry.getShapeAdjustValues().get(1).getValue();
		}

		PointF2[] anchorPoints = new PointF2[4];
		anchorPoints[0] = new PointF2(centerX - offsetX, t + offsetY);
		anchorPoints[1] = new PointF2(l + offsetX, centerY);
		anchorPoints[2] = new PointF2(centerX + offsetX, b - offsetY);
		anchorPoints[3] = new PointF2(rr - offsetX, centerY);
		return anchorPoints;
	}
}
