/*
 * Builds an outline of two elliptical arcs joined by top and bottom lines, narrows the text area
 * to the rectangle's middle before the inherited layout runs, and supplies four anchor points;
 * shape types other than 1 to 4 get an empty path.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.engine.core.shapes.framework.system.drawing.drawing2d.GraphicsPath2;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;

class BraceShape2 extends ShapeTextRenderer3
{
	BraceShape2(RenderingContext context, float x, float y, ShapeProperties4 properties) throws Exception
	{
		super(context, x, y, properties);
	}

	@Override
	GraphicsPath2 createGeometry(RectangleF2 rect)
	{
		float x = rect.getX();
		float y = rect.getY();
		float width = rect.getWidth();
		float height = rect.getHeight();
		GraphicsPath2 path = new GraphicsPath2();
		switch (shapeData.shapeType)
		{
			case 1:
			case 2:
				// Both ellipses are 0.3 of the width wide and full height; the right one starts at
				// 0.85 of the width, so it reaches 0.15 of the width past the right edge, and
				// width 100 gives lines from 15 to 85.
				path.addArc(x, y, width * 0.3f, height, 90f, 180f);
				path.addLine(x + width * 0.15f, y, x + width * 0.85f, y);
				path.addArc(x + width * 0.85f, y, width * 0.3f, height, 270f, -180f);
				path.addLine(x + width * 0.85f, y + height, x + width * 0.15f, y + height);
				break;

			case 3:
			case 4:
				// Mirrored: the right ellipse stays inside at 0.7 of the width, and the left one
				// starts 0.15 of the width before x.
				path.addLine(x, y, x + width * 0.15f, y);
				path.addArc(x + width * 0.7f, y, width * 0.3f, height, 270f, 180f);
				path.addLine(x + width * 0.85f, y + height, x, y + height);
				path.addArc(x - width * 0.15f, y, width * 0.3f, height, 90f, -180f);
				break;

			default:
				break;
		}
		return path;
	}

	@Override
	void layoutText(RectangleF2 rect) throws Exception
	{
		super.layoutText(insetRect(rect));
	}

	// the middle two thirds of the rectangle
	private RectangleF2 insetRect(RectangleF2 rect)
	{
		// x 0 and width 90 give left 15 and width 60.
		float left = rect.getX() + rect.getWidth() / 6f;
		float top = rect.getY();
		return new RectangleF2(left, top, rect.getWidth() * 2f / 3f, rect.getHeight());
	}

	static PointF2[] anchorPoints(RectangleF2 rect)
	{
		float left = rect.getX();
		float top = rect.getY();
		float right = rect.getX() + rect.getWidth();
		float bottom = rect.getY() + rect.getHeight();
		float centerX = left + rect.getWidth() / 2f;
		float centerY = top + rect.getHeight() / 2f;
		float width = rect.getWidth();
		float height = rect.getHeight();
		// The fourth point sits 0.15 of the width in from the right at mid-height, which is 85 for
		// width 100 at x 0.
		return new PointF2[] { new PointF2(centerX, top), new PointF2(left, centerY), new PointF2(centerX, bottom),
			new PointF2(right - width * 0.15f, centerY) };
	}
}
