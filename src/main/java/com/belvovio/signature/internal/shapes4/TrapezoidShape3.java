/*
 * Draws a trapezoid whose short side is inset by 20% of the width at each end. Orientations 1 and
 * 4 put the long side on top, and 2 and 3 put it on the bottom. drawTextInRect narrows the text
 * rectangle to match before passing it to the base class.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.cells.core.model.base.system.drawing.FloatPoint;
import com.belvovio.signature.internal.cells.core.model.base.system.drawing.FloatRect;
import com.belvovio.signature.internal.cells.core.model.base.system.drawing.drawing2d.GraphicsPath2;

class TrapezoidShape3 extends ShapeBase
{
	TrapezoidShape3(RenderingContext context, float widthRatio, float heightRatio, DrawableShape shape)
	{
		super(context, widthRatio, heightRatio, shape);
	}

	@Override
	GraphicsPath2 createPath(FloatRect bounds)
	{
		float x = bounds.getX();
		float y = bounds.getY();
		float w = bounds.getWidth();
		float h = bounds.getHeight();
		FloatPoint[] points = new FloatPoint[4];
		switch (this.shape.orientation)
		{
			case 1:
			case 4:
				// With x = 0 and w = 100, the top runs from 0 to 100 and the bottom from 20 to 80.
				points[0] = new FloatPoint(x, y);

				points[1] = new FloatPoint(x + w, y);

				points[2] = new FloatPoint(x + 0.8F * w, y + h);

				points[3] = new FloatPoint(x + 0.2F * w, y + h);

				break;
			case 2:
			case 3:
				points[0] = new FloatPoint(x + bounds.getWidth() * 0.2F, y);

				points[1] = new FloatPoint(x + w * 0.8F, y);

				points[2] = new FloatPoint(x + w, y + h);

				points[3] = new FloatPoint(x, y + h);
		}

		GraphicsPath2 path = new GraphicsPath2();
		path.addPolygon(points);

		return path;
	}

	@Override
	void drawTextInRect(FloatRect rect)
			throws Exception
	{
		super.drawTextInRect(adjustTextRect(rect));
	}

	// text goes into the middle 60% of the width
	private FloatRect adjustTextRect(FloatRect textRect)
	{
		float x = textRect.getX();
		float y = textRect.getY();
		float w = textRect.getWidth();
		float h = textRect.getHeight();
		// w/5 is the same 20% inset used by the path, so x = 10 and w = 100 become x = 30 and w =
		// 60.
		x += w / 5.0F;
		w *= 0.6F;

		return new FloatRect(x, y, w, h);
	}
}
