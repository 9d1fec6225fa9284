/*
 * Builds the outline path of a notched rectangle shape and four anchor points on its edges.
 * createGeometry turns the shape's adjustment values, or half the shorter side by default, into
 * two inset sizes. It then uses the shape's orientation to choose six corner points and joins them
 * into a closed figure, offset by the renderer's current X and Y. calculateAnchorPoints is static
 * and uses the rectangle's own X and Y instead. It reads its insets from a Geometry, whose values
 * are multiplied in directly rather than converted and divided.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.common.system.AngleConverter;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.shapes4.common.system.drawing.drawing2d.GraphicsPath2;

/**
 * Generates the outline path of the shape.
 * 
 */
class BevelShapePathBuilder extends ShapeTextRenderer3
{
	/**
	 * Initializes a new instance of the {@link BevelShapePathBuilder} class.
	 * @param context Context
	 * @param currentX X coordinate
	 * @param currentY Y coordinate
	 * @param shape Shape to render
	 * @throws Exception In case of error
	 */
	BevelShapePathBuilder(RenderContext3 context, float currentX, float currentY, ShapeProperties4 shape)
			throws Exception
	{
		// createGeometry later reads the inherited shape, currentX and currentY fields, which are
		// passed in here.
		super(context, currentX, currentY, shape);
	}

	/**
	 * Creates geometry
	 * @param shapeRect Shape rect
	 * @return Returns created graphics path
	 */
	@Override
	GraphicsPath2 createGeometry(RectangleF2 shapeRect)
	{
		float adjust_top = 0;
		float adjust_bottom = 0;
		GraphicsPath2 path = new GraphicsPath2();
		PointF2[] pts = new PointF2[6];
		if ((this.shape.getAdjustments() != null))
		{
			if ((this.shape.getAdjustments().values.size() > 0))
			{
				// Each inset scales the shorter side by the converted adjustment over 100000, with
				// adjust_top taken from entry 0 and adjust_bottom from entry 1.
				adjust_top = Math.min(shapeRect.getWidth(), shapeRect.getHeight())
						* AngleConverter.convert(this.shape.getAdjustments().values
								.get(0)) / 100000;
				adjust_bottom = Math.min(shapeRect.getWidth(), shapeRect.getHeight())
						* AngleConverter.convert(this.shape.getAdjustments().values
								.get(1)) / 100000;
			}
			else
			{
				// An empty adjustment list falls back to half the shorter side for both insets, so
				// a 200 by 100 rectangle gives 50 and 50.
				adjust_top = Math.min(shapeRect.getWidth(), shapeRect.getHeight()) * 0.5f;
				adjust_bottom = Math.min(shapeRect.getWidth(), shapeRect.getHeight())
						* 0.5f;
			}
		}
		else
		{
			// Missing adjustments get the same default as an empty list.
			adjust_top = Math.min(shapeRect.getWidth(), shapeRect.getHeight()) * 0.5f;
			adjust_bottom = Math.min(shapeRect.getWidth(), shapeRect.getHeight()) * 0.5f;
		}
		// When both insets are zero or negative, the result is two open lines, down the left edge
		// and along the bottom, and no figure is closed. A single positive inset is enough to
		// reach the full outline below.
		if ((adjust_top <= 0) && (adjust_bottom <= 0))
		{
			pts[0] = new PointF2(this.currentX, this.currentY);
			pts[1] = new PointF2(this.currentX, shapeRect.getHeight() + this.currentY);
			pts[2] = new PointF2(shapeRect.getWidth() + this.currentX, shapeRect.getHeight() + this.currentY);
			path.addLine(pts[0], pts[1]);
			path.addLine(pts[1], pts[2]);
			return path;
		}
		// Orientation selects which part of the rectangle is cut away as a notch of adjust_bottom
		// width and adjust_top depth: 1 upper right, 2 lower right, 3 lower left, 4 upper left.
		// For example, case 1 on a 200 by 100 rectangle at (0,0) with insets of 50 gives (0,0),
		// (50,0), (50,50), (200,50), (200,100), (0,100).
		switch (this.shape.orientation)
		{
			case 1:
				pts[0] = new PointF2(this.currentX, this.currentY);
				pts[1] = new PointF2(adjust_bottom + this.currentX, this.currentY);
				pts[2] = new PointF2(adjust_bottom + this.currentX, shapeRect.getHeight() - adjust_top
						+ this.currentY);
				pts[3] = new PointF2(shapeRect.getWidth() + this.currentX, shapeRect.getHeight() - adjust_top + this.currentY);
				pts[4] = new PointF2(shapeRect.getWidth() + this.currentX, shapeRect.getHeight() + this.currentY);
				pts[5] = new PointF2(this.currentX, shapeRect.getHeight() + this.currentY);
				break;
			case 2:
				pts[0] = new PointF2(this.currentX, this.currentY);
				pts[1] = new PointF2(shapeRect.getWidth() + this.currentX, this.currentY);
				pts[2] = new PointF2(shapeRect.getWidth() + this.currentX, adjust_top + this.currentY);
				pts[3] = new PointF2(adjust_bottom + this.currentX, adjust_top + this.currentY);
				pts[4] = new PointF2(adjust_bottom + this.currentX, shapeRect.getHeight() + this.currentY);
				pts[5] = new PointF2(this.currentX, shapeRect.getHeight() + this.currentY);
				break;
			case 3:
				pts[0] = new PointF2(this.currentX, this.currentY);
				pts[1] = new PointF2(shapeRect.getWidth() + this.currentX, this.currentY);
				pts[2] = new PointF2(shapeRect.getWidth() + this.currentX, shapeRect.getHeight() + this.currentY);
				pts[3] = new PointF2(shapeRect.getWidth() - adjust_bottom + this.currentX, shapeRect.getHeight()
						+ this.currentY);
				pts[4] = new PointF2(shapeRect.getWidth() - adjust_bottom + this.currentX, adjust_top
						+ this.currentY);
				pts[5] = new PointF2(this.currentX, adjust_top + this.currentY);
				break;
			case 4:
				pts[0] = new PointF2(shapeRect.getWidth() - adjust_bottom + this.currentX, this.currentY);
				pts[1] = new PointF2(shapeRect.getWidth() + this.currentX, this.currentY);
				pts[2] = new PointF2(shapeRect.getWidth() + this.currentX, shapeRect.getHeight() + this.currentY);
				pts[3] = new PointF2(this.currentX, shapeRect.getHeight() + this.currentY);
				pts[4] = new PointF2(this.currentX, shapeRect.getHeight() - adjust_top + this.currentY);
				pts[5] = new PointF2(shapeRect.getWidth() - adjust_bottom + this.currentX, shapeRect.getHeight()
						- adjust_top + this.currentY);
				break;
		}
		// The segments follow the points in the order each case fills them, and closeFigure marks
		// the outline as a closed figure before it is returned.
		path.addLine(pts[0], pts[1]);
		path.addLine(pts[1], pts[2]);
		path.addLine(pts[2], pts[3]);
		path.addLine(pts[3], pts[4]);
		path.addLine(pts[5], pts[0]);
		path.closeFigure();

		return path;
	}

	/**
	 * Calculates the anchor points of given shape
	 * @param shapeRect The rect of parent shape
	 * @param geom The geometry to calculate
	 * @return Returns all of the point in order: Right, Bottom, Left, Top
	 */
	static PointF2[] calculateAnchorPoints(RectangleF2 shapeRect, Geometry geom)
	{
		// Coordinates here come from the rectangle's own position, not from a current drawing
		// position as in createGeometry.
		float left = shapeRect.getX();
		float top = shapeRect.getY();
		float right = shapeRect.getX() + shapeRect.getWidth();
		float bottom = shapeRect.getY() + shapeRect.getHeight();
		float middlex = left + shapeRect.getWidth() / 2f;
		float middley = top + shapeRect.getHeight() / 2f;

		float adjust_top = 0;
		float adjust_bottom = 0;
		float w = shapeRect.getWidth();
		float h = shapeRect.getHeight();

		// The defaults are half the shorter side. A Geometry with at least one adjust value
		// replaces both, reading entries 0 and 1 and multiplying them by the shorter side with no
		// conversion or division.
		adjust_top = Math.min(w, h) / 2f;
		adjust_bottom = Math.min(w, h) / 2f;

		if ((geom != null) && (geom.getShapeAdjustValues().getCount() > 0))
		{
			adjust_top = (float) (Math.min(w, h) * geom.getShapeAdjustValues().get(0).getValue());
			adjust_bottom = (float) (Math.min(w, h) * geom.getShapeAdjustValues().get(1).getValue());
		}

		// The order is right, bottom, left, top. For a 200 by 100 rectangle at (0,0) with default
		// insets of 50, this gives (200,75), (100,100), (0,50) and (25,0).
		PointF2[] anchorPoints = new PointF2[4];

		// Set right point
		anchorPoints[0] = new PointF2(right, bottom - adjust_top / 2);
		anchorPoints[1] = new PointF2(middlex, bottom);
		anchorPoints[2] = new PointF2(left, middley);
		anchorPoints[3] = new PointF2(left + adjust_bottom / 2, top);

		return anchorPoints;
	}
}
