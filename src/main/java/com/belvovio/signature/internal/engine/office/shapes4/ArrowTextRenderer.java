/*
 * Draws an arrow-style preset shape and its text. computePaths fills a fixed geometry description
 * (one adjustable value, five formulas, one segment, one path command, two connection sites) and
 * has it build graphics paths for a target rectangle. drawShape strokes those paths and then draws
 * the shape's text. The graphics state is saved before drawing and restored after the text, so
 * changes made while drawing stay local to one shape.
 */
package com.belvovio.signature.internal.engine.office.shapes4;

import com.belvovio.signature.internal.c.a.c.a.css.Pen2;
import com.belvovio.signature.internal.engine.office.shapes4.system.lang.AngleConverter;
import com.belvovio.signature.internal.engine.office.shapes4.system.lang.drawing.drawing2d.GraphicsPath2;
import com.belvovio.signature.internal.engine.office.shapes4.system.lang.drawing.drawing2d.GraphicsState;
import com.belvovio.signature.internal.drawing.model.RectangleF2;

class ArrowTextRenderer extends ShapeTextRenderer3
{
	ArrowTextRenderer(RenderingContext context, float left, float top, ShapeProperties4 shape) throws Exception
	{
		super(context, left, top, shape);
	}
	
	/**
	 * Static, so the paths can be computed from shape data and a rectangle alone. adj1 starts at
	 * 50000 and is replaced only when the shape has adjustments with at least one value. Only the
	 * first value is used, converted by AngleConverter.toLong.
	 */
	static GraphicsPath2[] computePaths(ShapeProperties4 shape, RectangleF2 rect)
	{
		long adj1 = 50000L;
		if (shape.getAdjustments() != null)
		{
			if (shape.getAdjustments().values.size() > 0)
			{
				adj1 = AngleConverter.toLong(shape.getAdjustments().values.get(0));
			}
		}
		ShapeGeometry7 geo = null;
		Formula[] formulas = new Formula[5];
		formulas[0] = new Formula("x2", (byte) 0, -27273042329602L, 27273042316901L, 100000L, false);
		formulas[1] = new Formula("x1", (byte) 2, -27273042329608L, -27273042329612L, 2L, false);
		formulas[2] = new Formula("x3", (byte) 2, -27273042329610L, -27273042329612L, 2L, false);
		formulas[3] = new Formula("y3", (byte) 0, -27273042329603L, 3L, 4L, false);
		formulas[4] = new Formula("hd4", (byte) 0, -27273042329603L, 1L, 4L, true);
		
		PathSegment2[] segments = new PathSegment2[1];
		segments[0] = new PathSegment2(false, 27273042316901L, -2147483647L, 2147483647L, 9223372036854775807L, 9223372036854775807L, 9223372036854775807L, -27273042329612L, -27273042329607L);
		
		PathCommand2[] commands = new PathCommand2[1];
		long[] coords = new long[] {-27273042329608L,-27273042329609L,-27273042329613L,-27273042329609L,-27273042329612L,-27273042329616L,-27273042329612L,-27273042329607L,-27273042329612L,-27273042329615L,-27273042329614L,-27273042329611L,-27273042329610L,-27273042329611L};
		commands[0] = new PathCommand2(new byte[] {1,5,5}, coords,0L,0L, (byte) 0,true,true);
		geo = new ShapeGeometry7(
				new NamedValue[] {
						new NamedValue("adj1", adj1)
				},
				formulas,
				null,
				segments,
				commands,
				new ConnectionSite(-27273042329608L, -27273042329609L),
				new ConnectionSite(-27273042329610L, -27273042329611L)
		);
		geo.setType(0);
		
		return geo.buildPaths(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
	}
	
	@Override
	void drawShape() throws Exception
	{
		// Whatever the local names say, the rectangle is built with x = currentX, y = currentY,
		// and the width and height of the shape's points.
		float top = this.currentY;
		float bottom = this.currentX;
		float left = shape.getPoints().getWidth();
		float right = shape.getPoints().getHeight();
		RectangleF2 rect = new RectangleF2(bottom, top, left, right);
		GraphicsPath2[] paths = computePaths(shape, rect);
		int rc = paths.length;
		// With no paths nothing is drawn, not even the text, and the graphics state is left
		// untouched.
		if (rc > 0)
		{
			// The saved state is restored only after drawText, so the changes made below stay in
			// force through the text drawing and are undone together.
			GraphicsState state = graphics.getEntry();
			
			graphics.setVisible(4, true);
			GraphicsPath2 path = new GraphicsPath2();
			path.setBounds(rect);
			ArrowGeometryHelper.applyFill(shape.getName(), path);
			Pen2 pen = ArrowGeometryHelper.createPen(shape.getInsetLeft());
			for (int i = 0; i < rc; i++)
			{
				// Stroking is skipped for every path when the shape's inset-left format reports no
				// fill. The pen is built once and reused for each path.
				if (!shape.getInsetLeft().isNoFill())
				{
					graphics.drawPath(pen, paths[i]);
				}
			}
			
			// Text is drawn after the outlines so it lies on top of them.
			super.drawText();
			graphics.restore(state);
		}
	}
}
