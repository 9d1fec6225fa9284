/*
 * Builds a five-point polygon shaped like a box with one pointed end, and keeps text inside its
 * rectangular part. shape.drawMode chooses the direction: modes 1 and 4 point down, modes 2 and 3
 * point up. The point always takes up 20% of the height, and insetBounds uses that same share to
 * move and shrink the text rectangle.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.graphics.core.drawing.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.shapes4.graphics.core.drawing.drawing2d.GraphicsPath2;

class PolygonShape3 extends ShapeBase
{
	PolygonShape3(RenderingContext paintContext, float offsetX, float offsetY, DrawableShape shape)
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

		PointF2[] pts = new PointF2[5];
		switch (shape.drawMode)
		{
			case 1:
			{
			// Points run clockwise: the top corners, the right side down to 80% of the height, the
			// tip at the bottom centre, then the left side back at 80%.
			pts[0] = new PointF2(x, y);
			pts[1] = new PointF2(x + width, y);
			pts[2] = new PointF2(x + width, (float) (y + 0.8f * height));
			pts[3] = new PointF2((float) (x + 0.5f * width), y + height);
			pts[4] = new PointF2(x, (float) (y + 0.8f * height));
				break;
			}
			case 2:
			{
			// Mirror of mode 1: the sides start at 20% of the height and the tip sits at the top
			// centre, with the flat edge at the bottom.
			pts[0] = new PointF2(x, (float) (y + bounds.getHeight() * 0.2f));
			pts[1] = new PointF2((float) (x + width * 0.5f), y);
			pts[2] = new PointF2(x + width, (float) (y + 0.2f * height));
			pts[3] = new PointF2(x + width, y + height);
			pts[4] = new PointF2(x, y + height);
				break;
			}
			case 3:
			{
			pts[0] = new PointF2(x, (float) (y + bounds.getHeight() * 0.2f));
			pts[1] = new PointF2((float) (x + width * 0.5f), y);
			pts[2] = new PointF2(x + width, (float) (y + 0.2f * height));
			pts[3] = new PointF2(x + width, y + height);
			pts[4] = new PointF2(x, y + height);
				break;
			}
			case 4:
			{
			pts[0] = new PointF2(x, y);
			pts[1] = new PointF2(x + width, y);
			pts[2] = new PointF2(x + width, (float) (y + 0.8f * height));
			pts[3] = new PointF2((float) (x + 0.5f * width), y + height);
			pts[4] = new PointF2(x, (float) (y + 0.8f * height));
				break;
			}
		}
		GraphicsPath2 path = new GraphicsPath2();
		path.addPolygon(pts);

		return path;
	}

	@Override
	void drawTextInRect(RectangleF2 r) throws Exception
	{
		RectangleF2 inset = insetBounds(r);
		super.drawTextInRect(inset);
	}

	/**
	 * Drops the 20% taken by the point: for height 50, modes 2 and 3 start the text at y+10 and
	 * modes 1 and 4 keep y, and every mode gets height 40, the full width being kept.
	 */
	private RectangleF2 insetBounds(RectangleF2 r)
	{
		float x = r.getX();
		float y = r.getY();
		switch (shape.drawMode)
		{
			case 1:
			{
				break;
			}
			case 2:
			{
			y = (float) (r.getY() + (r.getHeight() * 0.2f));
				break;
			}
			case 3:
			{
			y = (float) (r.getY() + (r.getHeight() * 0.2f));
				break;
			}
			case 4:
			{
				break;
			}
		}
		float width = r.getWidth();
		float height = (float) (r.getHeight() * 0.8f);

		return new RectangleF2(x, y, width, height);
	}
}
