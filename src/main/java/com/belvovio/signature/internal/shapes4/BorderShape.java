/*
 * Draws a shape that is either a plain rectangle or, when an inset is set, a band with arcs at its
 * top or bottom edge joined by vertical sides, and then lays out the shape's text. paint works out
 * the inset from the first adjust value. It fills the body with a brush built from the line
 * format, strokes it with a pen built from the fill format, calls drawText, and finally passes
 * back the graphics state it saved at the start. The inset field carries paint's value into
 * drawText, where it moves the text down, so drawText depends on paint having run first.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.c.a.c.a.css.Pen2;
import com.belvovio.signature.internal.imaging.office.shapes.platform.drawing.model.drawing2d.GraphicsPath2;
import com.belvovio.signature.internal.imaging.office.shapes.platform.drawing.model.drawing2d.GraphicsState;
import com.belvovio.signature.internal.drawing.model.Brush2;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;

class BorderShape extends ShapeBase {

	/**
	 * Height of the curved band in drawing units; it stays 0 until paint computes it.
	 */
	private float inset = 0;

	BorderShape(RenderingContext context, float originX, float originY, DrawableShape shape)
	{
		super(context, originX, originY, shape);
	}

	@Override
	void paint() throws Exception
	{

		float x = originX;
		float y = originY;
		float width = shape.getBounds().getWidth();
		float height = shape.getBounds().getHeight();
		RectangleF2 bounds = new RectangleF2(x, y, width, height);
		// Saved before any drawing so that the same state can be handed to addEntry once the text
		// is drawn.
		GraphicsState state = graphics.getEntry();

		graphics.setVisible(4, true);
		GraphicsPath2 path;
		path = new GraphicsPath2();
		path.addRectangle(bounds);

		Brush2 textBrush =
				GeometryUtil.createFillBrush(shape.getLineFormat(), path);
		Pen2 strokePen = GeometryUtil.createLinePen(shape.getFillFormat());

		// The first adjustment value is given in 1/21600 of the shape height
		if (shape.textLayout.adjustValues.size() > 0)
		{
			// Example: a height of 100 and an adjust value of 5400 give an inset of 100 * 5400 /
			// 21600 = 25; with no adjust values the fallback also gives 25.
			inset = bounds.getHeight() * ((AdjustValue) shape.textLayout.adjustValues.get(0)).getValue() / 21600;
		}
		else
		{
			inset = bounds.getHeight() * 0.25f;
		}

		PointF2[] points = new PointF2[4];
		// Draw Fill for text
		if (!shape.getLineFormat().isEmpty())
		{
			// With a zero inset there is no band, so the whole rectangle is filled in one call.
			if (inset == 0)
			{
				graphics.fillTextAt(textBrush, bounds);
			}
			else
			{
				Brush2 flatTextBrush = null;
				Brush2 btmTextBrush = null;
				// Modes 1 and 4 put the band at the top and modes 2 and 3 at the bottom; any other
				// mode draws no fill when the inset is nonzero.
				switch (shape.drawMode)
				{
					case 4:
					case 1:
					{

						RectangleF2 flatTextBounds = new RectangleF2(bounds.getLocation(), new SizeF3(bounds.getWidth(), inset));
						// Two equal rectangles are made because pathBounds is moved down later for
						// the second arc, while flatTextBounds must keep the band position.
						RectangleF2 pathBounds = new RectangleF2(bounds.getLocation(), new SizeF3(bounds.getWidth(), inset));
						points[0] = new PointF2(originX, inset / 2 + originY);
						points[1] = new PointF2(bounds.getWidth() + originX, inset / 2 + originY);
						// This simplifies to originY + height - inset / 2, the middle of the
						// bottom band; for example, a height of 100 and an inset of 25 give
						// originY + 87.5.
						points[2] = new PointF2(bounds.getWidth() + originX, inset + (bounds.getHeight() - 2 * inset) + inset / 2 + originY);
						points[3] = new PointF2(originX, inset + (bounds.getHeight() - 2 * inset) + inset / 2 + originY);

						// The band brush is a scaled brush for gradients, the main brush when the
						// line color is white, and otherwise a brush over the band bounds.
						if (shape.getLineFormat().hasGradient())
							flatTextBrush = GeometryUtil.createFillBrushScaled(shape.getLineFormat(), path, 0.8f, 0);
						else
						{
							if (shape.getLineFormat().getColor().toArgb() == Color.getWhite().toArgb())
							{
								flatTextBrush = textBrush;
							}
							else
								flatTextBrush = GeometryUtil.createFillBrushForBoundsOffset(shape.getLineFormat(), flatTextBounds, 0.8f, 80f);
						}

						graphics.drawTextRun(flatTextBrush, flatTextBounds);

						GraphicsPath2 textPath = new GraphicsPath2();
						// The figure runs along the top arc, down the left side, back along the
						// bottom arc in the opposite direction and up the right side, so
						// closeFigure yields one closed outline.
						textPath.addArc(pathBounds, 0, 180);
						textPath.addLine(points[0], points[3]);
						// Moves the same rectangle to originY + height - inset, the bottom band,
						// for the second arc.
						pathBounds.setY(inset + (bounds.getHeight() - (2 * inset) + originY));
						textPath.addArc(pathBounds, 180, -180);
						textPath.addLine(points[2], points[1]);
						textPath.closeFigure();
						graphics.drawTextPath(textBrush, textPath);
						break;
					}
					case 2:
					case 3:
					{
						// Here the band sits at y + height - inset, and the path mirrors the top
						// case.
						RectangleF2 flatTextBounds = new RectangleF2(x, y + height - inset, width, inset);
						RectangleF2 pathBounds = new RectangleF2(x, y + height - inset, width, inset);
						points[0] = new PointF2(originX, height - (inset / 2) + originY);
						points[1] = new PointF2(bounds.getWidth() + originX, height - (inset / 2) + originY);
						points[2] = new PointF2(bounds.getWidth() + originX, 0 + (inset / 2) + originY);
						points[3] = new PointF2(originX, 0 + (inset / 2) + originY);
						if (shape.getLineFormat().hasGradient())
							flatTextBrush = GeometryUtil.createFillBrushScaled(shape.getLineFormat(), path, 0.8f, 0);
						else
						{
							if (shape.getLineFormat().getColor().toArgb() == Color.getWhite().toArgb())
							{
								flatTextBrush = textBrush;
							}
							else
								flatTextBrush = GeometryUtil.createFillBrushForBoundsOffset(shape.getLineFormat(), flatTextBounds, 0.8f, 80f);
						}
						graphics.drawTextRun(flatTextBrush, flatTextBounds);
						GraphicsPath2 textPath = new GraphicsPath2();
						textPath.addArc(pathBounds, 0, -180);
						textPath.addLine(points[0], points[3]);
						// The second arc goes at the top edge, originY.
						pathBounds.setY(0 + originY);
						textPath.addArc(pathBounds, 180, 180);
						textPath.addLine(points[2], points[1]);
						textPath.closeFigure();
						graphics.drawTextPath(textBrush, textPath);
						break;
					}
				}
			}
		}

		// Draw line
		if (!shape.getFillFormat().isEmpty())
		{
			if (inset == 0)
			{
				// Position and size are truncated to int, so fractions are dropped; for example, a
				// width of 10.7 becomes 10.
				this.graphics.fillIntRect(strokePen, (int)x, (int)y, (int)width, (int)height);
			}
			else
			{
				switch (shape.drawMode)
				{
					case 4:
					case 1:
					{

						RectangleF2 flatFillBounds = new RectangleF2(bounds.getLocation(), new SizeF3(bounds.getWidth(), inset));
						RectangleF2 fillPathBounds = new RectangleF2(bounds.getLocation(), new SizeF3(bounds.getWidth(), inset));
						// The points are computed again because the fill block that also sets them
						// may have been skipped.
						points[0] = new PointF2(originX, originY + inset / 2);
						points[1] = new PointF2(originX + bounds.getWidth(), originY + inset / 2);
						points[2] = new PointF2(originX + bounds.getWidth(), inset + (bounds.getHeight() - 2 * inset) + inset / 2 + originY);
						points[3] = new PointF2(originX, inset + (bounds.getHeight() - 2 * inset) + inset / 2 + originY);

						// The outline follows the same arcs and sides as the fill path but is
						// issued as separate calls instead of one path.
						graphics.drawPoint(strokePen, flatFillBounds);
						graphics.drawShapeAt(strokePen, fillPathBounds, 0, 180);
						graphics.drawSegment(strokePen, points[0], points[3]);
						fillPathBounds.setY(inset + (bounds.getHeight() - (2 * inset) + originY));
						graphics.drawShapeAt(strokePen, fillPathBounds, 180, -180);
						graphics.drawSegment(strokePen, points[2], points[1]);
						break;
					}
					case 2:
					case 3:
					{
						RectangleF2 flatFillBounds = new RectangleF2(x, y + height - inset, width, inset);
						RectangleF2 fillPathBounds = new RectangleF2(x, y + height - inset, width, inset);
						points[0] = new PointF2(originX, height - (inset / 2) + originY);
						points[1] = new PointF2(bounds.getWidth() + originX, height - (inset / 2) + originY);
						points[2] = new PointF2(bounds.getWidth() + originX, 0 + (inset / 2) + originY);
						points[3] = new PointF2(originX, 0 + (inset / 2) + originY);
						graphics.drawPoint(strokePen, flatFillBounds);
						graphics.drawShapeAt(strokePen, fillPathBounds, 0, -180);
						graphics.drawSegment(strokePen, points[0], points[3]);
						fillPathBounds.setY(0 + originY);
						graphics.drawShapeAt(strokePen, fillPathBounds, 180, 180);
						graphics.drawSegment(strokePen, points[2], points[1]);
						break;
					}
				}
			}
		}

		// Draw Text
		drawText();

		graphics.addEntry(state);

	}

	@Override
	void drawText() throws Exception
	{

		// This runs before the early return below, so clearItems is called even when no text is
		// drawn.
		graphics.clearItems();

		// Fit our text to the shape's text bounds.
		RectangleF2 bounds = shape.getBounds();
		if (!shape.getFillFormat().isEmpty())
		{
			// Shrinks each side by half the fill format width, so a width of 4 takes 2 off every
			// edge.
			bounds.inflate(
					-(shape.getFillFormat().getWidth() / 2f),
					-(shape.getFillFormat().getWidth() / 2f));
		}

		float space = GeometryUtil.divideByFour(shape.getFillMode().getSize());
		// For line width 0 or 8 the right edge is pulled in by a quarter of the fill mode size,
		// and for 7 or 9 the left edge is moved right by the same amount, each only when the
		// matching effect margin truncates to 0.
		switch (shape.getLineWidth())
		{
			case 0:
			case 8:
				if ((int)shape.getEffect().getRight() == 0)
					bounds.setWidth(bounds.getWidth() - (space));
				break;
			case 9:
			case 7:
				if ((int)shape.getEffect().getLeft() == 0)
					bounds.setX(bounds.getX() + (space));
				break;
		}

		// Adjust positioning by effect settings
		bounds.setX(
				bounds.getX() + (float)(shape.getEffect().getLeft()));
		// inset is the value paint left in the field, so the text starts below the band; before
		// paint runs it is 0.
		bounds.setY(
				bounds.getY()
						+ ((float) shape.getEffect().getTop() + inset));
		bounds.setWidth(
				bounds.getWidth() - (float)(shape.getEffect().getRight()));
		bounds.setHeight(
				bounds.getHeight()
						- (float)(shape.getEffect().getBottom()));

		int desired = shape.getFillMode().getHeight();
		float adjusted = bounds.getHeight();
		// Example: a height of 10 and a desired height of 20 give a delta of 5, so the box moves
		// up 5 and becomes 20 tall with its centre unchanged.
		if (adjusted < desired)
		{
			float delta = (desired - adjusted) / 2f;
			bounds = new RectangleF2(
					bounds.getX(),
					bounds.getY() - delta,
					bounds.getWidth(),
					desired);
		}


		// Text made of a single newline is not drawn, though the layout above still runs.
		if (shape.getText().equals("\n"))
		{
			return;
		}

		// Draw the text
		GeometryUtil.drawTextInShape(
				this.graphics,
				shape,
				bounds,
				shape.getText(),
				shape.getBlendMode(),
				shape.getFillMode(),
				shape.getColor(),
				shape.getLineWidth(),
				shape.getLineJoin());
	}

}
