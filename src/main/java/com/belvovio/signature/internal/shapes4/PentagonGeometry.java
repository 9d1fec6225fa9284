/*
 * Builds the outline of a five-sided arrow inside a target rectangle, and separately computes four
 * points on a rectangle's edges. createGeometry takes the point depth from the shape's first
 * adjust value and picks the arrow direction from shapeType. buildPoints is static and reads its
 * adjust value from a Geometry instead.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.common.system.AngleConverter;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.shapes4.common.system.drawing.drawing2d.GraphicsPath2;

class PentagonGeometry extends ShapeTextRenderer3
{
	// Methods
	PentagonGeometry(RenderingContext context, float x, float y, ShapeProperties4 shape) throws Exception
	{
		super(context, x, y, shape);
	}


	@Override
	GraphicsPath2 createGeometry(RectangleF2 destinationRect)
	{
		float x = destinationRect.getX();
		float y = destinationRect.getY();
		float width = destinationRect.getWidth();
		float height = destinationRect.getHeight();

		float widthRatio = 0f;
		// The depth is a fraction of the shorter side; with no adjust values it is half of it, for
		// example 50 for a 200 by 100 rectangle.
		float side = Math.min(width, height);

		if (this.shape.getAdjustments() != null)
		{
			if (this.shape.getAdjustments().values.size() > 0)
			{
				widthRatio = side * (((float)(AngleConverter.convert(this.shape.getAdjustments().values.get(0))) / 100000f));
			}
			else
			{
				widthRatio = side * 0.5f;
			}
		}
		else
		{
			widthRatio = side * 0.5f;
		}


		GraphicsPath2 path = new GraphicsPath2();


		//noinspection UnusedDeclaration
		float heightRatio = (height - widthRatio) / 2f;

		PointF2[] newPoints = new PointF2[5];

		// Types 1 and 2 point right and types 3 and 4 point left; any other type leaves the path
		// empty.
		switch (shape.shapeType)
		{
			case 1:
			case 2:
				newPoints[0] = new PointF2(x, y);
				// In the 200 by 100 example the vertices are (x,y), (x+150,y), (x+200,y+50),
				// (x+150,y+100) and (x,y+100).
				newPoints[1] = new PointF2(x + width - widthRatio, y);
				newPoints[2] = new PointF2(x + width, y + height / 2f);
				newPoints[3] = new PointF2(x + width - widthRatio, y + height);
				newPoints[4] = new PointF2(x, y + height);

				path.addPolygon(newPoints);
				break;

			case 3:
			case 4:
				newPoints[0] = new PointF2(x + width, y);
				newPoints[1] = new PointF2(x + widthRatio, y);
				newPoints[2] = new PointF2(x, y + height / 2f);
				newPoints[3] = new PointF2(x + widthRatio, y + height);
				newPoints[4] = new PointF2(x + width, y + height);

				// The left-pointing outline is added as five separate segments that run around and
				// back to the first vertex.
				path.addLine(newPoints[0], newPoints[1]);
				path.addLine(newPoints[1], newPoints[2]);
				path.addLine(newPoints[2], newPoints[3]);
				path.addLine(newPoints[3], newPoints[4]);
				path.addLine(newPoints[4], newPoints[0]);
				break;
		}

		return path;
	}


	static PointF2[] buildPoints(RectangleF2 rect, Geometry geometry)
	{
		float x = rect.getX();
		float y = rect.getY();
		float x2 = rect.getX() + rect.getWidth();
		float y2 = rect.getY() + rect.getHeight();
		float cX = x + (rect.getWidth() / 2f);
		float cY = y + (rect.getHeight() / 2f);

		float width = rect.getWidth();
		// The offset comes from the smaller of width and height and is half of it by default; for
		// a 100 by 60 rectangle the offset is 30, so the top and bottom points sit at x + 35.
		float height = Math.min(width, rect.getHeight());

		float centerOffset = height * 0.5f;

		if (geometry != null && geometry.getShapeAdjustValues().getCount() > 0)
		{
			centerOffset = height * (float)(geometry.getShapeAdjustValues().get(0).getValue());
		}

		PointF2[] points = new PointF2[4];
		points[0] = new PointF2(x + ((width - centerOffset) / 2f), y);

		points[1] = new PointF2(x, cY);
		points[2] = new PointF2(points[0].getX(), y2);
		points[3] = new PointF2(x2, cY);

		return points;
	}
}
