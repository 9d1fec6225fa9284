/*
 * Builds outline paths for a shape from two adjustment values scaled to its width and height.
 * createGeometry uses the renderer's current position (currentX, currentY) and the rectangle size.
 * It returns a GraphicsPath2 that is either a few open lines, a triangle, or a closed ten-point
 * outline, depending on the computed values. buildShapePoints is static and reads no renderer
 * state. It computes an eight-point outline from a rectangle and a Geometry's adjust values.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.runtime.core.AngleConverter;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.shapes4.runtime.core.drawing.paths.GraphicsPath2;

class ShapePathGeometry extends ShapeTextRenderer3
{
	ShapePathGeometry(RenderContext3 context, float sheetCoefficientX, float sheetCoefficientY, ShapeProperties4 shape) throws Exception
	{
		super(context, sheetCoefficientX, sheetCoefficientY, shape);
	}

	@Override
	GraphicsPath2 createGeometry(RectangleF2 rectangle)
	{
		float shapeWidth = rectangle.getWidth();
		float shapeHeight = rectangle.getHeight();
	
		float adjVal1;
		float adjVal2;
	
		// compute the coefficients
		float ratio;
		// Adjustments are in 100000ths. adjVal1 is that share of the width, and adjVal2 shrinks
		// the height by the second value divided by ratio. A non-empty list needs two values,
		// because get(1) is read. The defaults use 50000 with an unclamped ratio, so a 100 by 200
		// shape gets adjVal1 = 50 and adjVal2 = 150.
		if (shape.getAdjustments() != null)
		{
			if (shape.getAdjustments().values.size() > 0)
			{
				adjVal1 = shapeWidth * AngleConverter.toFloat(shape.getAdjustments().values.get(0)) / 100000f;
	
				if (shapeHeight > shapeWidth) ratio = shapeHeight / shapeWidth;
				else ratio = 1.0f;
	
				adjVal2 = shapeHeight * (1 - AngleConverter.toFloat(shape.getAdjustments().values.get(1)) / (100000f * ratio));
			}
			else
			{
				adjVal1 = shapeWidth * 0.5f;
				ratio = shapeHeight / shapeWidth;
				adjVal2 = shapeHeight * (1 - 50000f / (100000f * ratio));
			}
		}
		else
		{
			adjVal1 = shapeWidth * 0.5f;
			ratio = shapeHeight / shapeWidth;
			adjVal2 = shapeHeight * (1 - 50000f / (100000f * ratio));
		}
	
		PointF2[] points = new PointF2[10];
		    
		GraphicsPath2 shapeGraphics = new GraphicsPath2();
	
		// When adjVal1 is zero or below, there are two outcomes. adjVal2 equal to the width gives
		// three open lines meeting at the right midpoint. adjVal2 zero or below gives a triangle
		// pointing right.
		if (adjVal1 <= 0 && adjVal2 == shapeWidth)
		{
			points[0] = new PointF2(currentX, currentY + shapeHeight / 2);
			points[1] = new PointF2(currentX + shapeWidth, currentY);
			points[2] = new PointF2(currentX + shapeWidth, currentY + shapeHeight / 2);
			points[3] = new PointF2(currentX + shapeWidth, currentY + shapeHeight);
		
			shapeGraphics.addLine(points[0], points[2]);
			shapeGraphics.addLine(points[1], points[2]);
			shapeGraphics.addLine(points[2], points[3]);
			return shapeGraphics;
		}
		else if (adjVal1 <= 0 && adjVal2 <= 0)
		{
			// draw triangle
			points[0] = new PointF2(currentX, currentY);
			points[1] = new PointF2(currentX + shapeWidth, currentY + shapeHeight / 2);
			points[2] = new PointF2(currentX, currentY + shapeHeight);
		
			shapeGraphics.addLine(points[0], points[1]);
			shapeGraphics.addLine(points[1], points[2]);
			shapeGraphics.addLine(points[2], points[0]);
			return shapeGraphics;
		}
		else
		{
			// Types 1, 2 and 4 share the points of type 3. The lines below read all ten entries,
			// and only these types fill them.
			switch (shape.shapeType)
			{
				case 1:
		
				case 2:
		
				case 4:
		
					// The outline has apexes at top center and bottom center and head bases at
					// heights - adjVal2 and adjVal2, joined by a centered shaft adjVal1 wide. A
					// 100 by 200 shape at the origin, with adjVal1 50 and adjVal2 150, has head
					// bases at y 50 and 150 and a shaft from x 25 to 75.
					points[0] = new PointF2(currentX, shapeHeight - adjVal2 + currentY);
					points[1] = new PointF2(currentX + shapeWidth / 2, currentY);
					points[2] = new PointF2(currentX + shapeWidth, shapeHeight - adjVal2 + currentY);
					points[3] = new PointF2((shapeWidth - adjVal1) / 2 + adjVal1 + currentX, shapeHeight - adjVal2 + currentY);
					points[4] = new PointF2((shapeWidth - adjVal1) / 2 + adjVal1 + currentX, currentY + adjVal2);
					points[5] = new PointF2(currentX + shapeWidth, currentY + adjVal2);
					points[6] = new PointF2(currentX + shapeWidth / 2, currentY + shapeHeight);
					points[7] = new PointF2(currentX, currentY + adjVal2);
					points[8] = new PointF2(currentX + (shapeWidth - adjVal1) / 2, currentY + adjVal2);
					points[9] = new PointF2(currentX + (shapeWidth - adjVal1) / 2, shapeHeight - adjVal2 + currentY);
					break;
		
		
				case 3:
					points[0] = new PointF2(currentX, shapeHeight - adjVal2 + currentY);
					points[1] = new PointF2(currentX + shapeWidth / 2, currentY);
					points[2] = new PointF2(currentX + shapeWidth, shapeHeight - adjVal2 + currentY);
					points[3] = new PointF2((shapeWidth - adjVal1) / 2 + adjVal1 + currentX, shapeHeight - adjVal2 + currentY);
					points[4] = new PointF2((shapeWidth - adjVal1) / 2 + adjVal1 + currentX, currentY + adjVal2);
					points[5] = new PointF2(currentX + shapeWidth, currentY + adjVal2);
					points[6] = new PointF2(currentX + shapeWidth / 2, currentY + shapeHeight);
					points[7] = new PointF2(currentX, currentY + adjVal2);
					points[8] = new PointF2(currentX + (shapeWidth - adjVal1) / 2, currentY + adjVal2);
					points[9] = new PointF2(currentX + (shapeWidth - adjVal1) / 2, shapeHeight - adjVal2 + currentY);
					break;
			}
			// Joins the ten points in order and back to the first, then closeFigure closes the
			// subpath.
			shapeGraphics.addLine(points[0], points[1]);
			shapeGraphics.addLine(points[1], points[2]);
			shapeGraphics.addLine(points[2], points[3]);
			shapeGraphics.addLine(points[3], points[4]);
			shapeGraphics.addLine(points[4], points[5]);
			shapeGraphics.addLine(points[5], points[6]);
			shapeGraphics.addLine(points[6], points[7]);
			shapeGraphics.addLine(points[7], points[8]);
			shapeGraphics.addLine(points[8], points[9]);
			shapeGraphics.addLine(points[9], points[0]);
			shapeGraphics.closeFigure();// close the shapeGraphics;
		
			return shapeGraphics;
		}
	    
	}
	
	/**
	 * Returns points in order around the outline: top center, down the left side with an inward
	 * point at mid-height, bottom center, then up the right side, which mirrors the left.
	 */
	static PointF2[] buildShapePoints(RectangleF2 rectangle, Geometry geometry)
	{
		float left = rectangle.getX();
		float top = rectangle.getY();
		float right = rectangle.getX() + rectangle.getWidth();
		float bottom = rectangle.getY() + rectangle.getHeight();

		float centerX = left + rectangle.getWidth() / 2f;
		float centerY = top + rectangle.getHeight() / 2f;

		// compute the coefficients
		float shapeWidth = rectangle.getWidth();
		float shapeHeight = rectangle.getHeight();

		float ratio = shapeHeight > shapeWidth ? (shapeHeight / shapeWidth) : 1;

		// By default adjVal1 comes from the height and adjVal2 is half the height over ratio. For
		// 100 by 200 at the origin, ratio is 2, adjVal1 is 100 and adjVal2 is 50, so both inward
		// points meet at the center (50, 100).
		float adjVal1 = shapeHeight / 2f;
		float adjVal2 = shapeHeight * 0.5f / ratio;
		if (geometry != null && geometry.getShapeAdjustValues().getCount() > 0)
		{
			// Adjust values are used directly as fractions, without 100000 scaling. A non-zero
			// count needs at least two values.
			adjVal1 = shapeWidth * (float)geometry.getShapeAdjustValues().get(0).getValue();
			adjVal2 = shapeHeight * (float)geometry.getShapeAdjustValues().get(1).getValue() / ratio;
		}

		// declare the outline points
		PointF2[] points = new PointF2[8];
		points[0] = new PointF2(centerX, top);
		points[1] = new PointF2(left, top + adjVal2);
		points[2] = new PointF2(left + adjVal1 / 2, centerY);
		points[3] = new PointF2(left, bottom - adjVal2);
		points[4] = new PointF2(centerX, bottom);
		points[5] = new PointF2(right, points[3].getY());
		points[6] = new PointF2(right - adjVal1 / 2, centerY);
		points[7] = new PointF2(right, points[1].getY());

		return points;
	}
}
