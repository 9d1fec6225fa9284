package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.thirdparty.cells.core.system.runtime.drawing.Brush2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.c.a.c.a.css.Pen2;
import com.belvovio.signature.internal.thirdparty.cells.core.system.runtime.drawing.drawing2d.GraphicsPath2;
import com.belvovio.signature.internal.thirdparty.cells.core.system.runtime.drawing.drawing2d.GraphicsState;

/**
 * Rectangle frame drawn with an ellipse and two vertical lines; text is laid out between those
 * lines.
 */
class CellFrameShape extends ShapeTextRenderer3
{
	CellFrameShape(final RenderingContext context, final float x, final float y, final ShapeProperties4 shapeData)throws Exception
	{
		super(context, x, y, shapeData);
	}

	@Override
	void drawShape()throws Exception
	{
		float x = currentX;
		float y = currentY;
		float width = shape.getPoints().getWidth();
		float height = shape.getPoints().getHeight();

        RectangleF2 bounds = new RectangleF2(x, y, width, height);
		        
		// Save the starting state so it's easy to restore.
		GraphicsState savedState = graphics.getEntry();

		// Set the rendering mode for the shape.
		graphics.setVisible(4, true);

        GraphicsPath2 path = new GraphicsPath2();

		path.addRectangle(bounds);
        Brush2 fillBrush = ArrowGeometryHelper.createStyle(shape.getName(), path);
        Pen2 bracePen = ArrowGeometryHelper.createStyle(shape.getInsetLeft());

        // Fill the shape.
		if (!shape.getName().isEmpty())
		{
			// An empty fill setting skips the fill; the brush is still created.
			graphics.fillTextAt(fillBrush, bounds);
		}

		// Draw the outline.
		if (!shape.getInsetLeft().isEmpty())
		{
			// Draw the main ellipse.            
			graphics.fillEllipse(bracePen, x, y, width, height);

			// Draw the left line.
			graphics.fillRect(bracePen, x + width / 8, y, x + width / 8, y + height);

            // Draw the right line.        
			graphics.fillRect(bracePen, x + 7 * width / 8, y, x + 7 * width / 8, y + height);
		}

		// Draw the text with the current parameters.
		super.drawText();

		// Restore the starting state.
		graphics.addEntry(savedState);            
	}

	/// <summary>
	/// Draws the text into the rectangle.
	/// </summary>
	@Override
	void layoutText(final RectangleF2 bounds)throws Exception
	{
		// The base layout receives the inset frame rather than the full bounds.
		super.layoutText(insetFrame(bounds));
	}        

	/// <summary>
	/// Calculates a smaller box based on the full width drawn with the side lines.
	/// </summary>
	private RectangleF2 insetFrame(final RectangleF2 bounds)
	{
		float x = bounds.getX() + bounds.getWidth() / 8;
		float y = bounds.getY();
		// Return a slightly smaller rectangle.
		RectangleF2 frame = new RectangleF2(x, y, 3 * bounds.getWidth() / 4, bounds.getHeight());

		// Swap the frame's width and height around its center if requested.
		if (shape.getCounter())
		{
			// The center stays fixed: a 60x20 frame at (10, 0) with center (40, 10) becomes a
			// 20x60 frame at (30, -20).
			float centerX = frame.getX() + frame.getWidth() / 2;
			float centerY = frame.getY() + frame.getHeight() / 2;

			// Transform to the new rectangle.
			frame.setX(centerX - frame.getHeight() / 2);
			frame.setY(centerY - frame.getWidth() / 2);

			// Flip the width and height.
			float temp = frame.getWidth();
			frame.setWidth(frame.getHeight());
			frame.setHeight(temp);
		}

		return frame;
	}
}
