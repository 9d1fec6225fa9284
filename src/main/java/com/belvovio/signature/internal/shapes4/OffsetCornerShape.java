/*
 * Builds a path made of the shape's bounding rectangle plus a separate straight line whose two
 * ends come from four adjust values or from fixed defaults. The ends are measured from the bounds
 * origin and scaled by the shape's own width and height, so they can lie outside the box. When the
 * shape is flipped, the ends are mirrored about the shape centre before the path is built.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.graphics.core.AngleConverter;
import com.belvovio.signature.internal.shapes4.graphics.core.drawing.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.shapes4.graphics.core.drawing.drawing2d.GraphicsPath2;

class OffsetCornerShape extends ShapeTextRenderer3
{
	OffsetCornerShape(RenderingContext paintContext, float offsetX, float offsetY, ShapeProperties4 shape) throws Exception {
		super(paintContext, offsetX, offsetY, shape);
	}

	@Override
	GraphicsPath2 createGeometry(RectangleF2 bounds)
	{
		GraphicsPath2 path = new GraphicsPath2();

		float x = bounds.getX();
		float y = bounds.getY();
		float width = bounds.getWidth();
		float height = bounds.getHeight();

		float controlY = 0;
		float controlX = 0;
		float endY = 0;
		float endX = 0;
		// Each adjust value is divided by 100000 and scaled by the shape size: a value of 18750 at
		// index 0 with height 80 gives controlY 15. Indexes 0 and 2 go with height, 1 and 3 with
		// width.
		if (shape.getAdjustValues() != null)
		{
			if (shape.getAdjustValues().values.size() > 0)
			{
				controlY = AngleConverter.toFloat(shape.getAdjustValues().values.get(0)) / 100000f * shape.getHeight();
				controlX = AngleConverter.toFloat(shape.getAdjustValues().values.get(1)) / 100000f * shape.getWidth();
				endY = AngleConverter.toFloat(shape.getAdjustValues().values.get(2)) / 100000f * shape.getHeight();
				endX = AngleConverter.toFloat(shape.getAdjustValues().values.get(3)) / 100000f * shape.getWidth();
			}
			else
			{
				// Defaults put the control point slightly left of the box and the end point left
				// of and below it: with height 80 and width 120, controlY is 15, controlX about
				// -10, endY 90 and endX about -46.
				controlY = 0.18750f * shape.getHeight();
				controlX = -0.08333f * shape.getWidth();
				endY = 1.12500f * shape.getHeight();
				endX = -0.38333f * shape.getWidth();
			}
		}
		else
		{
			controlY = 0.18750f * shape.getHeight();
			controlX = -0.08333f * shape.getWidth();
			endY = 1.12500f * shape.getHeight();
			endX = -0.38333f * shape.getWidth();
		}

		float xb3 = 0;
		float yb3 = 0;
		PointF2 pointF = new PointF2(0, 0);

		PointF2 p0 = new PointF2(shape.getWidth() / 2f, shape.getHeight() / 2f);
		// mirror the line ends about the centre when the shape is flipped
		if (shape.isFlippedHorizontally())
		{
			// Mirroring maps x to 2 times centreX minus x: with width 120, the default controlX of
			// about -10 becomes 60 + 70 = 130.
			float diffX = p0.getX() - controlX;
			float diffEndx = p0.getX() - endX;

			controlX = p0.getX() + diffX;
			endX = p0.getX() + diffEndx;
		}
		if (shape.isFlippedVertically())
		{
			float diffY = p0.getY() - controlY;
			float diffEndy = p0.getY() - endY;

			controlY = p0.getY() + diffY;
			endY = p0.getY() + diffEndy;
		}

		if (shape.drawnInPlace)
		{
			path.addRectangle(new RectangleF2(x, y, width, height));
			// startFigure keeps the line from joining the rectangle, and the line's figure is left
			// open, so it is stroked as a single segment.
			path.startFigure();
			path.addLine(x + controlX, y + controlY, x + endX, y + endY);
		}
		else
		{
			path.addRectangle(new RectangleF2(x + xb3, y + yb3, width, height));
			path.startFigure();
			path.addLine(x + controlX + xb3, y + controlY + yb3, x + endX + xb3, y + endY + yb3);
		}

		return path;
	}
}
