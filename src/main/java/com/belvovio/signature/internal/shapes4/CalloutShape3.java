/*
 * Draws a callout shape from the shape's position, size, fill, line and adjustment values. When
 * the fill is not none, the bounding rectangle is filled first. A two-segment line is then
 * stroked, with its points taken as offsets from the shape's top-left corner. Text is laid out
 * last, inside the same bounds. The six offsets come from adjustment values when any are present,
 * and otherwise from fixed fractions of the width and height.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.c.a.c.a.css.Pen2;
import com.belvovio.signature.internal.c.a.c.b.a.AngleConverter;
import com.belvovio.signature.internal.drawing.model.Brush;
import com.belvovio.signature.internal.drawing.model.RectangleF;
import com.belvovio.signature.internal.c.a.c.b.a.b.a.GraphicsPath;

class CalloutShape3 extends ShapeTextRenderer3
{
	CalloutShape3(RenderingContext context, float shapeTopX, float shapeBottomY, ShapeProperties4 shape) throws Exception
	{
		super(context, shapeTopX, shapeBottomY, shape);

	}
	@Override
	void drawShape() throws Exception
	{
		GraphicsPath path = new GraphicsPath();
		float shapeX = shape.getX();
		float shapeY = shape.getY();
		float shapeWidth = shape.getWidth();
		float shapeHeight = shape.getHeight();

		// The names do not follow the axes: ybend1, x2 and xstart scale with width (horizontal
		// offsets), while ystart, ybend2 and x1 scale with height (vertical offsets).
		float xstart = 0, ybend1 = 0, ybend2 = 0, ystart = 0, x1 = 0, x2 = 0;

		if (shape.getAdjustments() != null)
		{
			// Adjustment values are in hundred-thousandths of a dimension, and indexes 0 to 5 are
			// read. For example, value 50000 with width 200 gives an offset of 100.
			if (shape.getAdjustments().values.size() > 0)
			{
				xstart = (AngleConverter.toFloat(shape.getAdjustments().values.get(5))) / 100000f * shape.getWidth();
				x1 = (AngleConverter.toFloat(shape.getAdjustments().values.get(4))) / 100000f * shape.getHeight();
				ybend1 = (AngleConverter.toFloat(shape.getAdjustments().values.get(1))) / 100000f * shape.getWidth();
				ystart = (AngleConverter.toFloat(shape.getAdjustments().values.get(0))) / 100000f * shape.getHeight();
				x2 = (AngleConverter.toFloat(shape.getAdjustments().values.get(3))) / 100000f * shape.getWidth();
				ybend2 = (AngleConverter.toFloat(shape.getAdjustments().values.get(2))) / 100000f * shape.getHeight();
			}
			else
			{
				// Defaults for an empty list put the line's end left of and below the shape. For
				// example, with width 120, xstart is about -56.
				xstart = -0.46667f * shape.getWidth();
				x1 = 1.125f * shape.getHeight();
				ybend1 = -0.08333f * shape.getWidth();
				ystart = 0.1875f * shape.getHeight();
				x2 = -0.16667f * shape.getWidth();
				ybend2 = 0.1875f * shape.getHeight();
			}
		}
		else
		{
			// These are the same defaults as for an empty list, used when there is no adjustments
			// object at all.
			xstart = -0.46667f * shape.getWidth();
			x1 = 1.125f * shape.getHeight();
			ybend1 = -0.08333f * shape.getWidth();
			ystart = 0.1875f * shape.getHeight();
			x2 = -0.16667f * shape.getWidth();
			ybend2 = 0.1875f * shape.getHeight();
		}

		RectangleF bounds = new RectangleF(shapeX, shapeY, shapeWidth, shapeHeight);
		GraphicsPath localPath = new GraphicsPath();
		localPath.addRectangle(bounds);
		// The brush is built for the bounds rectangle. The pen is created even when the fill is
		// none, because the line is always stroked.
		Brush brush = ArrowGeometryHelper.createBrush(shape.getFill(), localPath);
		Pen2 linePen = ArrowGeometryHelper.createPen(shape.getLine());
		if (!shape.getFill().isNone())
		{
			path.addRectangle(bounds);
			renderer.fillPath(brush, path);
		}
		GraphicsPath linePath = new GraphicsPath();
		linePath.startFigure();
		// With the defaults on a 120 by 80 shape, the polyline runs from (-10,15) to (-20,15) and
		// then to (-56,90), relative to the corner.
		linePath.addLine(shapeX + ybend1, shapeY + ystart, shapeX + x2, shapeY + ybend2);
		linePath.addLine(shapeX + x2, shapeY + ybend2, shapeX + xstart, shapeY + x1);
		renderer.drawPath(linePen, linePath);			
		layoutText(bounds);			
	}	
}
