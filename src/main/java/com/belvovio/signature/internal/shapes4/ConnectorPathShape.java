/*
 * Builds the outline of a horizontal double-headed arrow and keeps the shaft rectangle it derives,
 * so text can be placed inside the shape. createGeometry reads up to two adjustment values and
 * turns them into the shaft thickness and the x position of the right arrowhead's base. It then
 * traces ten outline points and stores the shaft area in adjustedBounds, which resolveBounds
 * returns. Only a full ten-point outline replaces that field, so until one is built resolveBounds
 * gives the whole shape rectangle set in the constructor. getConnectorPoints works out the same
 * two measurements from fractional adjust values and uses them to place eight connection points.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.model.PointF2;

class ConnectorPathShape extends ShapeTextRenderer3
{
	private com.belvovio.signature.internal.drawing.model.RectangleF2 adjustedBounds = new com.belvovio.signature.internal.drawing.model.RectangleF2();

	/**
	 * Initializes a new instance of ConnectorPathShape class.
	 * @param context The render context.
	 * @param x The X.
	 * @param y The Y.
	 * @param shape The shape.
	 */
	ConnectorPathShape(RenderContext context, float x, float y, ShapeProperties4 shape) throws Exception {
		super(context, x, y, shape);
		adjustedBounds = new com.belvovio.signature.internal.drawing.model.RectangleF2(x, y, shape.getBounds().getWidth(), shape.getBounds().getHeight());
	}

	/**
	 * Creates the geometry.
	 *
	 * @param bounds The bounds.
	 * @return The [[GraphicsPath2]] class type.
	 */
	@Override
	com.belvovio.signature.internal.shapes4.compat.system.drawing.drawing2d.GraphicsPath2 createGeometry(com.belvovio.signature.internal.drawing.model.RectangleF2 bounds)
	{
		float ratio = 0;
		float adjValue1 = 0;
		float adjValue2 = 0;
		float aspect = 1;
		float scale = 1;
		PointF2[] points = new PointF2[10];
		com.belvovio.signature.internal.shapes4.compat.system.drawing.drawing2d.GraphicsPath2 path = new com.belvovio.signature.internal.shapes4.compat.system.drawing.drawing2d.GraphicsPath2();
		if (shape.getAdjustments() != null)
		{
			if (shape.getAdjustments().values.size() > 0)
			{
				// Adjustment values are scaled by 100000, so 50000 makes the shaft half the
				// height.
				adjValue1 = bounds.getHeight() * com.belvovio.signature.internal.shapes4.compat.system.AngleConverter.toFloat(shape.getAdjustments().values.get(0)) / 100000f;
				// Only a wider-than-tall shape raises aspect above 1, which keeps the head width
				// tied to the smaller side.
				if (bounds.getWidth() > bounds.getHeight())
				{
					aspect = bounds.getWidth() / bounds.getHeight();
				}
				// The head width, width minus adjValue2, becomes the smaller side times the second
				// fraction: width 200, height 100 and 50000 give aspect 2, adjValue2 150 and heads
				// 50 wide.
				adjValue2 = bounds.getWidth() * (1 - com.belvovio.signature.internal.shapes4.compat.system.AngleConverter.toFloat(shape.getAdjustments().values.get(1)) / (100000f * aspect));
			}
			else
			{
				adjValue1 = bounds.getHeight() * .5f;
				// This ratio is clamped at 1. For example, width 50 and height 100 give ratio
				// 1 and adjValue2 25.
				ratio = Math.max(1f, bounds.getWidth() / bounds.getHeight());
				adjValue2 = bounds.getWidth() * (1 - 50000 / (100000f * ratio));
			}
		}
		else
		{
			// These are the same defaults as the empty-adjustments branch: the shaft is half the
			// height and the heads are half the smaller side wide.
			adjValue1 = (bounds.getHeight() * .5f);
			ratio = Math.max(1f, bounds.getWidth() / bounds.getHeight());
			adjValue2 = bounds.getWidth() * (1 - 50000 / (100000f * ratio));
		}

		// With no shaft and the head base at the right edge, the path is left open: a centre line
		// across plus the right edge, with adjustedBounds left as it was.
		if (adjValue1 <= 0 && adjValue2 == bounds.getWidth())
		{
			points[0] = new PointF2(currentX, currentY + (bounds.getHeight() / 2f));
			points[1] = new PointF2(currentX + bounds.getWidth(), currentY);
			points[2] = new PointF2(currentX + bounds.getWidth(), currentY + (bounds.getHeight() / 2f));
			points[3] = new PointF2(currentX + bounds.getWidth(), currentY + bounds.getHeight());
			path.addLine(points[0], points[2]);
			path.addLine(points[1], points[2]);
			path.addLine(points[2], points[3]);
			return path;
		}

		// With no shaft and the head base at or left of the left edge, the arrow collapses into a
		// closed triangle pointing right.
		if (adjValue1 <= 0 && adjValue2 <= 0)
		{
			points[0] = new PointF2(currentX, currentY);
			points[1] = new PointF2(currentX + bounds.getWidth(), currentY + (bounds.getHeight() / 2f));
			points[2] = new PointF2(currentX, currentY + bounds.getHeight());
			path.addLine(points[0], points[1]);
			path.addLine(points[1], points[2]);
			path.addLine(points[2], points[0]);
			return path;
		}

		// The points go around the outline starting at the left tip, placed relative to currentX
		// and currentY; bounds supply only the sizes.
		switch (shape.type)
		{
			case 1:
			case 2:
			case 3:
			case 4:
				// For 200 by 100 with defaults: left tip (0,50), head bases at x 50 and 150, shaft
				// from y 25 to 75, right tip (200,50).
				points[0] = new PointF2(currentX, currentY + (bounds.getHeight() / 2f));
				points[1] = new PointF2(currentX + (bounds.getWidth() - adjValue2), currentY);
				points[2] = new PointF2(currentX + (bounds.getWidth() - adjValue2), currentY + (bounds.getHeight() - adjValue1) / 2f);
				points[3] = new PointF2(currentX + adjValue2, currentY + (bounds.getHeight() - adjValue1) / 2f);
				points[4] = new PointF2(currentX + adjValue2, currentY);
				points[5] = new PointF2(currentX + bounds.getWidth(), currentY + (bounds.getHeight() / 2f));
				points[6] = new PointF2(currentX + adjValue2, currentY + bounds.getHeight());
				points[7] = new PointF2(currentX + adjValue2, ((bounds.getHeight() - adjValue1) / 2f) + adjValue1 + currentY);
				points[8] = new PointF2(currentX + (bounds.getWidth() - adjValue2), (bounds.getHeight() - adjValue1) / 2f + adjValue1 + currentY);
				points[9] = new PointF2(currentX + (bounds.getWidth() - adjValue2), currentY + bounds.getHeight());

				break;
			default:
				break;
		}
		path.addLine(points[0], points[1]);
		path.addLine(points[1], points[2]);
		path.addLine(points[2], points[3]);
		path.addLine(points[3], points[4]);
		path.addLine(points[4], points[5]);
		path.addLine(points[5], points[6]);
		path.addLine(points[6], points[7]);
		path.addLine(points[7], points[8]);
		path.addLine(points[8], points[9]);
		path.addLine(points[9], points[0]);
		path.closeFigure();
		// This is the horizontal distance from the left head's base to where its slanted edge
		// meets the shaft top; with the 200 by 100 defaults it is 25/50 of 50, so 25.
		float triangle = ((points[2].getY() - points[1].getY()) / (points[0].getY() - points[1].getY())) * (points[1].getX() - points[0].getX());
		// The shaft rectangle is widened by that distance at each end so text can run into the
		// heads, giving x 25, y 25, width 2*150-200+50 = 150 and height 50 in the example.
		adjustedBounds = new com.belvovio.signature.internal.drawing.model.RectangleF2(points[2].getX() - triangle, points[2].getY(), 2 * adjValue2 - bounds.getWidth() + 2 * triangle, adjValue1);
		return path;
	}

	/**
	 * Resolves the bounds.
	 * @param bounds The bounds.
	 * @return The [[RectangleF2]] class type.
	 */
	@Override
	com.belvovio.signature.internal.drawing.model.RectangleF2 resolveBounds(com.belvovio.signature.internal.drawing.model.RectangleF2 bounds)
	{
		// The argument is ignored, and the result depends on whether createGeometry has already
		// built a full outline, so call this after building the path.
		return adjustedBounds;
	}

	/**
	 * Returns the connection points of the shape for the given bounds, using the adjust values
	 * of the geometry when it has any.
	 *
	 * @param bounds The bounding rectangle.
	 * @param geometry The geometry of shape.
	 * @return The [[PointF2]] class type.
	 */
	static com.belvovio.signature.internal.drawing.model.PointF2[] getConnectorPoints(com.belvovio.signature.internal.drawing.model.RectangleF2 bounds, Geometry geometry)
	{
		float bounds_left = bounds.getX();
		float bounds_top = bounds.getY();
		float bounds_right = bounds.getX() + bounds.getWidth();
		float bounds_bottom = bounds.getY() + bounds.getHeight();
		float bounds_center_X = bounds_left + bounds.getWidth() / 2f;
		float bounds_center_Y = bounds_top + bounds.getHeight() / 2f;
		float bounds_Width = bounds.getWidth();
		float bounds_Height = bounds.getHeight();
		// Here adjust values are plain fractions, not scaled by 100000, but the defaults match
		// createGeometry: the shaft is half the height and the heads are half the smaller side
		// wide.
		float ratio = 1;
		float adjValue1 = 0;
		float adjValue2 = 0;
		if (bounds_Width > bounds_Height)
		{
			ratio = bounds_Width / bounds_Height;
		}

		adjValue1 = bounds_Height * .5f;
		adjValue2 = bounds_Width * (1 - (.5f / ratio));

		// Once any adjust value exists both are read, so such a geometry needs at least two.
		if (geometry != null && geometry.getShapeAdjustValues().getCount() > 0)
		{
			adjValue1 = bounds_Height * ((float)geometry.getShapeAdjustValues().get(0).getValue());
			adjValue2 = bounds_Width * (1 - (((float)geometry.getShapeAdjustValues().get(1).getValue()) / ratio));
		}

		com.belvovio.signature.internal.drawing.model.PointF2[] points = new com.belvovio.signature.internal.drawing.model.PointF2[8];
		// For 200 by 100 at the origin with defaults: 0 (150,0), 1 (100,25) shaft top centre, 2
		// (50,0), 3 left tip (0,50), 4 (50,100), 5 (100,75), 6 (150,100), 7 right tip (200,50).
		points[0] = new com.belvovio.signature.internal.drawing.model.PointF2(bounds_left + adjValue2, bounds_top);
		points[1] = new com.belvovio.signature.internal.drawing.model.PointF2(bounds_center_X, bounds_top + (bounds_Height - adjValue1) / 2);
		points[2] = new com.belvovio.signature.internal.drawing.model.PointF2(bounds_right - adjValue2, bounds_top);
		points[3] = new com.belvovio.signature.internal.drawing.model.PointF2(bounds_left, bounds_center_Y);
		points[4] = new com.belvovio.signature.internal.drawing.model.PointF2(points[2].getX(), bounds_bottom);
		points[5] = new com.belvovio.signature.internal.drawing.model.PointF2(bounds_center_X, bounds_bottom - (bounds_Height - adjValue1) / 2);
		points[6] = new com.belvovio.signature.internal.drawing.model.PointF2(points[0].getX(), bounds_bottom);
		points[7] = new com.belvovio.signature.internal.drawing.model.PointF2(bounds_right, bounds_center_Y);
		return points;
	}
}
