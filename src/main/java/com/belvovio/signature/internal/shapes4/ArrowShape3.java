/*
 * Builds the closed outline of a box with one pointed end and one rounded end, and narrows its
 * text area to the straight middle part. createPath picks the direction from shape.drawMode: modes
 * 1 and 2 put the point on the left and the round end on the right, and modes 3 and 4 do the
 * reverse. drawTextInRect insets the given rectangle before the base class draws text in it.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.shapes4.graphics.core.drawing.drawing2d.GraphicsPath2;

class ArrowShape3 extends ShapeBase
{
	ArrowShape3(RenderingContext paintContext, float offsetX, float offsetY, DrawableShape shape)
	{
		super(paintContext, offsetX, offsetY, shape);
	}

	@Override
	GraphicsPath2 createPath(RectangleF2 bounds)
	{
		float x = bounds.getX();
		float y = bounds.getY();
		float width = bounds.getWidth();
		float height = bounds.getHeight();

		GraphicsPath2 path = new GraphicsPath2();
		switch (shape.drawMode)
		{
			case 1:
			{
			// The arc is the right half of an ellipse filling the last third of the box, swept
			// from its top to its bottom; for bounds (0,0,60,30) it runs from (50,0) round to
			// (50,30), where the first line starts.
			path.addArc(x + 2 * width / 3f, y, width / 3f, height, 270f, 180f);

			path.addLine(x + 5 * width / 6f, y + height, x + width / 6f, y + height);
			path.addLine(x + width / 6f, y + height, x, y + height / 2f);
			path.addLine(x, y + height / 2f, x + width / 6f, y);
			path.addLine(x + width / 6f, y, x + 5 * width / 6f, y);
				break;
			}
			case 2:
			{
			path.addArc(x + 2 * width / 3f, y, width / 3f, height, 270f, 180f);

			path.addLine(x + 5 * width / 6f, y + height, x + width / 6f, y + height);
			path.addLine(x + width / 6f, y + height, x, y + height / 2f);
			path.addLine(x, y + height / 2f, x + width / 6f, y);
			path.addLine(x + width / 6f, y, x + 5 * width / 6f, y);
				break;
			}
			case 3:
			{
			// Mirror of mode 1: the left half of an ellipse in the first third, from its bottom at
			// (w/6, h) up to its top, so the lines then run right to the tip at (x+width,
			// mid-height).
			path.addArc(x, y, width / 3f, height, 90f, 180f);

			path.addLine(x + width / 6f, y, x + 5 * width / 6f, y);
			path.addLine(x + 5 * width / 6f, y, x + width, y + height / 2f);
			path.addLine(x + width, y + height / 2f, x + 5 * width / 6f, y + height);
			path.addLine(x + 5 * width / 6f, y + height, x + width / 6f, y + height);
				break;
			}
			case 4:
			{
			path.addArc(x, y, width / 3f, height, 90f, 180f);

			path.addLine(x + width / 6f, y, x + 5 * width / 6f, y);
			path.addLine(x + 5 * width / 6f, y, x + width, y + height / 2f);
			path.addLine(x + width, y + height / 2f, x + 5 * width / 6f, y + height);
			path.addLine(x + 5 * width / 6f, y + height, x + width / 6f, y + height);
				break;
			}
		}

		// For a drawMode outside 1 to 4 nothing has been added, so an empty figure is closed.
		path.closeFigure();

		return path;
	}

	@Override
	void drawTextInRect(RectangleF2 r) throws Exception
	{
		RectangleF2 inset = insetBounds(r);
		super.drawTextInRect(inset);
	}

	private RectangleF2 insetBounds(RectangleF2 r)
	{
		// Keeps the middle two thirds: with width 60, text spans x+10 to x+50, between the tip and
		// the centre of the arc.
		float x = (float) (r.getX() + r.getWidth() / 6f);
		float y = r.getY();
		float width = 2 * r.getWidth() / 3f;
		float height = r.getHeight();

		return new RectangleF2(x, y, width, height);
	}
}
