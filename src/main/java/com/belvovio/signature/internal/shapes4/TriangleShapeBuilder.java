/*
 * Draws a triangle with two corners on the top edge of the bounds and its apex at the middle of
 * the bottom edge, and narrows text to fit inside it.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.platform.system.drawing.PointF;
import com.belvovio.signature.internal.shapes4.platform.system.drawing.RectangleF;
import com.belvovio.signature.internal.shapes4.platform.system.drawing.drawing2d.GraphicsPath;

class TriangleShapeBuilder extends ShapeBase
{

	TriangleShapeBuilder(RenderContext3 context, float scaleX, float scaleY, DrawableShape shape)
	{
		super(context, scaleX, scaleY, shape);
	}

	@Override
	GraphicsPath createPath(RectangleF bounds)
	{
		float x = bounds.getX();
		float y = bounds.getY();
		float width = bounds.getWidth();
		float height = bounds.getHeight();
		
		PointF[] points = new PointF[] {
				new PointF(x, y),
				new PointF(x + width, y),
				new PointF(x + width/2f, y + height)
			};
		
		GraphicsPath path = new GraphicsPath();
		path.addPolygon(points);

		return path;
	}

	@Override
	void drawTextInRect(RectangleF bounds) throws Exception
	{
		super.drawTextInRect(inset(bounds));
	}
	
	private RectangleF inset(RectangleF originalBounds)
	{
		// The text box is the middle half of the width over the top half of the height; bounds (0,
		// 0, 100, 80) give (25, 0, 50, 40), whose lower corners lie on the slanted sides.
		float x = originalBounds.getX() + originalBounds.getWidth()/4f;
		float y = originalBounds.getY();
		float w = originalBounds.getWidth()/2f;
		float h = originalBounds.getHeight()/2f;
		return new RectangleF(x, y, w, h);
	}

}
