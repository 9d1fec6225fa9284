/*
 * Draws a bracket outline from two half-ellipse arcs joined by straight lines, then draws text in
 * a narrowed middle strip. drawShape takes the graphics entry first and passes it back to addEntry
 * after drawing and text. layoutText narrows its rectangle before the base class lays out text.
 * The static createPoints derives five reference points from bounds and optional adjust values.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.c.a.c.a.css.Pen2;
import com.belvovio.signature.internal.drawing.model.Brush2;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.drawing2d.GraphicsPath2;
import com.belvovio.signature.internal.drawing.model.drawing2d.GraphicsState;

class ArcBracketShape extends ShapeTextRenderer3
{
	ArcBracketShape(RenderingContext context, float length, float width, ShapeProperties4 shape) throws Exception
	{
		super(context, length, width, shape);
	}

	@Override
	void drawShape() throws Exception
	{
		float x = currentX;
		float y = currentY;
		float w = shape.getBounds().getWidth();
		float h = shape.getBounds().getHeight();
		RectangleF2 rect = new RectangleF2(x, y, w, h);
		// Taken before setVisible and any drawing and handed back to addEntry at the end, so
		// changes made here sit between the pair.
		GraphicsState currentState = graphics.getEntry();
		graphics.setVisible(4, true);
		GraphicsPath2 graphicsPath = new GraphicsPath2();
		graphicsPath.addRectangle(rect);
		Brush2 fillBrush = ArrowGeometryHelper.createBrush(shape.getFill(), graphicsPath);
		Pen2 pen = ArrowGeometryHelper.createPen(shape.getLine());

		if (!shape.getFill().isVisible())
		{
			graphics.drawTextRect(fillBrush, x + (2 * w / 3), y, w / 3, h);
			// Closed outline: arcs in the right and left thirds joined by bottom and top lines at
			// w/6 and 5w/6; for w = 120 the arcs span x+80..x+120 and x..x+40, and the lines run
			// between x+20 and x+100.
			GraphicsPath2 path = new GraphicsPath2();
			path.addArc(x + (2 * w / 3), y, w / 3, h, 90, 180);
			path.addLine(x + (5 * w / 6), y + h, x + w / 6, y + h);
			path.addArc(x, y, w / 3, h, 90, 180);
			path.addLine(x + w / 6, y, x + (5 * w / 6), y);
			path.closeFigure();
			graphics.drawTextPath(fillBrush, path);
		}

		if (!shape.getLine().isVisible())
		{
			graphics.drawRect(pen, x + (2 * w / 3), y, w / 3, h);
			graphics.drawArc(pen, x + (2 * w / 3), y, w / 3, h, 90, 180);
			graphics.fillRect(pen, x + (5 * w / 6), y + h, x + w / 6, y + h);
			graphics.drawArc(pen, x, y, w / 3, h, 90, 180);
			graphics.fillRect(pen, x + w / 6, y, x + (5 * w / 6), y);
		}
		super.drawText();
		graphics.addEntry(currentState);
	}

	@Override
	void layoutText(RectangleF2 rect) throws Exception
	{
		rect = narrowBounds(rect);
		super.layoutText(rect);
	}

	/**
	 * Keeps top and height, moves the left edge in by a sixth and halves the width; x = 0, width
	 * 120 becomes x = 20, width 60.
	 */
	private RectangleF2 narrowBounds(RectangleF2 rect)
	{
		float x = rect.getX() + rect.getWidth() / 6;
		float y = rect.getY();
		float width = rect.getWidth() / 2;
		float height = rect.getHeight();

		return new RectangleF2(x, y, width, height);
	}

	static PointF2[] createPoints(RectangleF2 bounds, Geometry geometry)
	{
		float left = bounds.getX();
		float top = bounds.getY();
		float right = bounds.getX() + bounds.getWidth();
		float bottom = bounds.getY() + bounds.getHeight();
		float centerX = left + bounds.getWidth() / 2;
		float centerY = top + bounds.getHeight() / 2;
		float width = bounds.getWidth();
		float height = bounds.getHeight();
		// Defaults to a third of the width; an adjust value scales the smaller side instead, so 90
		// by 60 with 0.25 gives 15 rather than 30.
		float adjust = width / 3;
		if (geometry != null && geometry.getShapeAdjustValues().getCount() > 0)
		{
			adjust = (float)(Math.min(width, height) * geometry.getShapeAdjustValues().get(0).getValue());
		}

		// For bounds 0,0,90,60 without adjustment this yields (45,0), (0,30), (45,60), (60,30),
		// (90,30), the fourth being the inset point at right minus adjust.
		PointF2[] point = new PointF2[] {
				new PointF2(centerX, top),
				new PointF2(left, centerY),
				new PointF2(centerX, bottom),
				new PointF2(right - adjust, centerY),
				new PointF2(right, centerY)
		};

		return point;
	}
}
