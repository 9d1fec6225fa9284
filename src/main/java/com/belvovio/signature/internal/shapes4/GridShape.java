/*
 * Paints a grid shape: fills its bounding rectangle, passes a pen to fillEllipse and to two
 * fillRect calls over it, then draws its text in a rectangle narrowed from the left by one eighth
 * of the width.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.c.a.c.a.css.Pen2;
import com.belvovio.signature.internal.drawing.model.Brush2;
import com.belvovio.signature.internal.thirdparty.office.cells.platform.system.drawing.RectangleF2;
import com.belvovio.signature.internal.thirdparty.office.cells.platform.system.drawing.drawing2d.GraphicsPath2;
import com.belvovio.signature.internal.thirdparty.office.cells.platform.system.drawing.drawing2d.GraphicsState;

/// <summary>
/// Grid shape
/// </summary>
class GridShape extends ShapeBase {

	GridShape(RenderContext3 context, float x, float y, DrawableShape shape) {
		super(context, x, y, shape);
	}
	
	/**
	 * Paint filling of the grid shape and text on it
	 */
	@Override
	void paint() throws Exception {
		float x1 = originX;
		float y1 = originY;
		float Width, Height;
		Width = shape.getBounds().getWidth();
		Height = shape.getBounds().getHeight();

		RectangleF2 rect = new RectangleF2(x1, y1, Width, Height);
		GraphicsPath2 gPath = new GraphicsPath2();
		gPath.addRectangle(rect);
		// The brush comes from the line format and the pen from the fill format, and each is used
		// only when the format it came from is not empty.
		Brush2 brush = GraphicsFactory.createFillBrush(shape.getLineFormat(), gPath);

		// save the original state
		GraphicsState state = graphics.saveState();
		// The state is saved before setQuality so the quality change does not outlive this paint;
		// it is restored after the text is drawn.
		graphics.setQuality(4, true);
		Pen2 pen = GraphicsFactory.createLinePen(shape.getFillFormat());
		if (!shape.getLineFormat().isEmpty()) {
			graphics.fillTextAt(brush, rect);
		}
		if (!shape.getFillFormat().isEmpty()) {
			graphics.fillEllipse(pen, x1, y1, Width, Height);
			// Both calls use an offset of one eighth: the first at x1 + Width / 8 across the full
			// height, the second at y1 + Height / 8 across the full width; for Width 80 the offset
			// is 10.
			graphics.fillRect(pen, x1 + Width / 8, y1, x1 + Width / 8, y1 + Height);
			graphics.fillRect(pen, x1, y1 + Height / 8, x1 + Width, y1 + Height / 8);
		}
		super.drawText();
		// restore the graphics state
		graphics.restoreState(state);
	}
	
	@Override
	void drawTextInRect(RectangleF2 rect) throws Exception {
		super.drawTextInRect(shrinkShape(rect));
	}
	
	private RectangleF2 shrinkShape(RectangleF2 rect) {
		// Moves the left edge right by one eighth and keeps seven eighths of the width, so the
		// right edge stays put: x 0 and width 80 give x 10 and width 70.
		float x = rect.getX() + rect.getWidth() / 8;
		float y = rect.getY();
		return new RectangleF2(x, y, 7 * rect.getWidth() / 8, rect.getHeight());
	}
}
