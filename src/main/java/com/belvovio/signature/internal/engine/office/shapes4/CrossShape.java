/*
 * Paints a rectangle with a cross through it: an optional filled background, then an outline with
 * lines joining opposite edge midpoints, then the shape's text. All of this happens between saving
 * and restoring the graphics state.
 */
package com.belvovio.signature.internal.engine.office.shapes4;

import com.belvovio.signature.internal.c.a.c.a.css.Pen2;
import com.belvovio.signature.internal.engine.office.shapes4.system.lang.drawing.drawing2d.GraphicsPath2;
import com.belvovio.signature.internal.engine.office.shapes4.system.lang.drawing.drawing2d.GraphicsState;
import com.belvovio.signature.internal.drawing.model.Brush2;
import com.belvovio.signature.internal.engine.office.shapes4.system.lang.drawing.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;

class CrossShape extends ShapeBase
{
	CrossShape(RenderingContext context, float left, float top, DrawableShape shape)
	{
		super(context, left, top, shape);
	}
	
	@Override
	void paint() throws Exception
	{
		GraphicsState state = graphics.getEntry();
		
		graphics.setVisible(4, true);
		Pen2 pen = ShapeRenderHelper2.createLinePen(shape.getFillFormat());
		// The rectangle starts at the renderer's left and top and takes the shape's size; both
		// drawing steps below use it.
		RectangleF2 rect = new RectangleF2(left, top, shape.getWidth(), shape.getHeight());
		// The background fill depends on the line format, which also supplies the brush, built
		// over a path covering the rectangle.
		if (!shape.getLineFormat().isNoFill())
		{
			GraphicsPath2 path = new GraphicsPath2();
			path.addRectangle(rect);
			Brush2 brush = ShapeRenderHelper2.createFillBrush(shape.getLineFormat(), path);
			graphics.fillRectangle(brush, rect);
		}
		// The outline and cross depend on the fill format, which also gave the pen. Example: x=10,
		// y=20, width 40, height 60 gives midpoints (10,50), (30,20), (50,50), (30,80), so the
		// lines run from (10,50) to (50,50) and from (30,20) to (30,80).
		if (!shape.getFillFormat().isNoFill())
		{
			PointF2[] points = new PointF2[4];
			points[0] = new PointF2(rect.getX(), (rect.getY() + rect.getBottom()) / 2.0F);
			points[1] = new PointF2((rect.getX() + rect.getRight()) / 2.0F, rect.getY());
			points[2] = new PointF2(rect.getRight(), (rect.getY() + rect.getBottom()) / 2.0F);
			points[3] = new PointF2((rect.getX() + rect.getRight()) / 2.0F, rect.getBottom());
			graphics.drawRectangle(pen, rect);
			graphics.drawLine(pen, points[0], points[2]);
			graphics.drawLine(pen, points[1], points[3]);
		}
		
		super.drawText();
		
		graphics.restore(state);
	}
	
	@Override
	void drawTextInRect(RectangleF2 rect) throws Exception
	{
		// Text is laid out in the rectangle returned by ShapePainters.adjust rather than in the
		// shape's own rectangle.
		super.drawTextInRect(ShapePainters.adjust(rect));
	}
}
