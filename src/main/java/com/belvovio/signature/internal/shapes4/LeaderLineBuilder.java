/*
 * Builds a path made of the given rectangle plus a two-segment leader line. The line runs from an
 * anchor point, set by offset relative to the rectangle's top-left corner, to the middle of the
 * nearer vertical edge. The stroke and fill flags do not affect the result.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.office.render.shapes.runtime.system.drawing.drawing2d.GraphicsPath2;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;

class LeaderLineBuilder extends ShapeGeometry3
{
	PointF2 offset = PointF2.zero();

	@Override
	public GraphicsPath2 buildGeometry(RectangleF2 rect, boolean stroke, boolean fill)
	{
		GraphicsPath2 path = new GraphicsPath2();
		float lx = offset.getX() + rect.getX();
		float ly = offset.getY() + rect.getY();
		float tx, ty;
		// Example: x = 0, width 100, height 40 and offset (20, -30) give lx = 20, which is less
		// than 50. The line then ends at the left edge (0, 20), with a bend at (10, 20).
		if (lx < rect.getX() + rect.getWidth() / 2)
		{
			tx = rect.getX();
			ty = rect.getY() + rect.getHeight() / 2;
		}
		else
		{
			tx = rect.getRight();
			ty = rect.getY() + rect.getHeight() / 2;
		}
		float mx = lx + (tx - lx) / 2;
		float my2 = ty;
		
		path.addRectangle(rect);
		path.addLine(lx, ly, mx, my2);
		path.addLine(mx, my2, tx, ty);

		return path;
	}
}
