/*
 * Builds the eight-point outline of an arrow inside a rectangle: a horizontal shaft, a triangular
 * head, and a notch at the tail. Head size comes from the shape's first two adjustment values,
 * read as fractions of 100000 of the shorter side, or defaults to half of it. The geometry type
 * sets the direction: types 1 and 2 put the tip on the right edge, types 3 and 4 on the left.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.net.system.AngleConverter;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.shapes4.net.system.drawing.drawing2d.GraphicsPath2;

class BentArrowGeometry extends ShapeTextRenderer3
{
	BentArrowGeometry(RenderContext3 context, float borderWidth, float dpi, ShapeProperties4 shape) throws Exception
	{
		super(context, borderWidth, dpi, shape);
	}

	@Override
	GraphicsPath2 createGeometry(RectangleF2 rect)
	{
		float left = rect.getX(); /* left */
		float top = rect.getY();  /* top */
		float width = rect.getWidth(); /* width */
		float height = rect.getHeight();  /* height */
		float headheight = 0f;
		float headwidth = 0f;
		// Both head dimensions are scaled from the shorter side, so the head keeps its proportions
		// when the box is stretched.
		float forewidth = Math.min(width, height);

		if (shape.getAdjustments() != null)
		{
			if (shape.getAdjustments().values.size() > 0)
			{
				if (height > width)
				{
					// Dividing by width/height in a tall box is the same as multiplying by
					// height/width, so the value is measured against the height; e.g. width 100,
					// height 200 and value 50000 give 100 * 0.5 * 2 = 100, which is half the
					// height.
					headheight = forewidth * (AngleConverter.toFloat(shape.getAdjustments().values.get(0)) / (100000f * width / height));
				}
				else
				{
					headheight = forewidth * (AngleConverter.toFloat(shape.getAdjustments().values.get(0)) / 100000f);
				}
				headwidth = forewidth * AngleConverter.toFloat(shape.getAdjustments().values.get(1)) / 100000f;
			}
			else
			{
				if (height > width)
				{
					headheight = forewidth * (50000f / (100000f * width / height));
				}
				else
				{
					headheight = forewidth * 0.5f;
				}
				headwidth = forewidth * 0.5f;
			}
		}
		else
		{
			if (height > width)
			{
				headheight = forewidth * (50000f / (100000f * width / height));
			}
			else
			{
				headheight = forewidth * 0.5f;
			}
			headwidth = forewidth * 0.5f;
		}

		GraphicsPath2 graphicsPath = new GraphicsPath2();
		PointF2[] points = new PointF2[8];

		// h1 is the gap between the box edge and the shaft on each side; e.g. width 200 and height
		// 100 give headheight 50, headwidth 50 and h1 25, so the shaft runs from y 25 to 75.
		float h1 = (height - headheight) / 2f;
		float x2 = headheight / 2f;
		float y2 = h1 + headheight / 2f;
		// xbox is the notch depth: headwidth scaled by x2/y2, where y2 always equals height/2. In
		// the example above, xbox = 25 / 50 * 50 = 25, which puts the notch point at (25, 50).
		float xbox = x2 / y2 * headwidth;

		switch (shape.geometryType)
		{
			case 1:
			case 2:
				points[0] = new PointF2(left, top + h1);
				points[1] = new PointF2(left + width - headwidth, top + h1);
				points[2] = new PointF2(left + width - headwidth, top);
				points[3] = new PointF2(left + width, top + height / 2f);
				points[4] = new PointF2(left + width - headwidth, top + height);
				points[5] = new PointF2(left + width - headwidth, top + height - h1);
				points[6] = new PointF2(left, top + height - h1);
				points[7] = new PointF2(left + xbox, top + h1 + headheight / 2f);
				break;
			case 3:
			case 4:
				points[0] = new PointF2(left + width, top + h1);
				points[1] = new PointF2(left + headwidth, top + h1);
				points[2] = new PointF2(left + headwidth, top);
				points[3] = new PointF2(left, top + height / 2f);
				points[4] = new PointF2(left + headwidth, top + height);
				points[5] = new PointF2(left + headwidth, top + height - h1);
				points[6] = new PointF2(left + width, top + height - h1);
				points[7] = new PointF2(left + width - xbox, top + h1 + headheight / 2f);
				break;
		}

		graphicsPath.setPoints(points);
		return graphicsPath;
	}
}
