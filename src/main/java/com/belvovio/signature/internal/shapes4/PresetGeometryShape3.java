/*
 * Builds an arrow outline as one eleven-point polygon: a full-width box of height sx4 joined to a
 * narrower shaft that ends in a pointed head. createGeometry places the polygon at
 * currentX/currentY using the shape's size and adjustment values, and stores the box as the text
 * area. drawText passes that area to layoutText. If drawText runs before createGeometry, the
 * constructor's full-size rectangle is used instead. computeVertices separately returns four
 * points for any given rectangle.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.model.drawing2d.GraphicsPath2;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.system.AngleConverter;

/// <summary>
/// Represents a preset geometry shape.
/// </summary>
class PresetGeometryShape3 extends ShapeTextRenderer3 {
	private GraphicsPath2 cachedPath = null;
	private RectangleF2 bounds = new RectangleF2 ();

	PresetGeometryShape3(RenderingContext context, float x, float y, ShapeProperties4 shape4) throws Exception {
		super(context, x, y, shape4);

		bounds = new RectangleF2(x, y, shape4.getBounds().getWidth(), shape4.getBounds().getHeight());
	}

	@Override
	GraphicsPath2 createGeometry(RectangleF2 rect) {
		// Draw Arrow
		float left = currentX;
		float top = currentY;
		float width = shape.getBounds().getWidth();
		float height = shape.getBounds().getHeight();
		float ah = 0;
		float hs = 0;
		;
		float hw = 0;
		float ss = 0;

		float sxa = 0;
		float sxb = 0;
		float sxc = 0;
		float sxd = 0;

		float sx1 = 0;
		float sx2d = 0;
		float sx3d = 0;
		float sx4 = 0;

		float sx2 = 0;
		float sx3 = 0;

		float l = Math.min(width, height);

		if (shape.getAdjustments() != null) {
			if (shape.getAdjustments().values.size() > 0) {
				// Once the list is non-empty, the first four values are read, each passed through
				// AngleConverter.convert and divided by 100000 as a fraction; the first three
				// scale the shorter side and the fourth scales the height.
				sx1 = l * (AngleConverter.convert(shape.getAdjustments().values.get(0)) / 100000.0f);
				sx2 = l * AngleConverter.convert(shape.getAdjustments().values.get(1)) / 100000.0f;
				sx3 = l * AngleConverter.convert(shape.getAdjustments().values.get(2)) / 100000.0f;
				sx4 = height * AngleConverter.convert(shape.getAdjustments().values.get(3)) / 100000.0f;
			} else {
				sx1 = l * 0.25f;
				sx2 = l * 0.25f;
				sx3 = l * 0.25f;
				sx4 = height * 0.66019f;
			}
		} else {
			sx1 = l * 0.25f;
			sx2 = l * 0.25f;
			sx3 = l * 0.25f;
			sx4 = height * 0.66019f;
		}

		// For width 100 and height 200 with defaults, l = 100, sx1 = sx2 = sx3 = 25 and sx4 =
		// 132.038. The box is then 132.038 high, the shaft spans x 37.5 to 62.5, the head base
		// sits at y 175 spanning x 25 to 75, and the tip is at (50, 200).
		sxb = sx4;
		sxd = height - sx3;
		sxa = width / 2 - sx2;
		sxc = width / 2 - sx1 / 2;

		PointF2[] q = new PointF2 [11];
		GraphicsPath2 p2 = new GraphicsPath2 ();

		// We must create different packets of points for different directions
		switch (shape.direction) {
		case 1:
		case 4:
			q [0] = new PointF2 (left, top);
			q [1] = new PointF2 (left, top + sxb);
			q [2] = new PointF2 (left + sxc, top + sxb);
			q [3] = new PointF2 (left + sxc, top + sxd);
			q [4] = new PointF2 (left + sxa, top + sxd);
			q [5] = new PointF2 (left + width / 2.0f, top + height);
			q [6] = new PointF2 (left + width - sxa, top + sxd);
			q [7] = new PointF2 (left + width - sxc, top + sxd);
			q [8] = new PointF2 (left + width - sxc, top + sxb);
			q [9] = new PointF2 (left + width, top + sxb);
			q [10] = new PointF2 (left + width, top);
			break;

		case 2:
		case 3:
			q [0] = new PointF2 (left, top + height - sxb);
			q [1] = new PointF2 (left + sxc, top + height - sxb);
			q [2] = new PointF2 (left + sxc, top + sx3);
			q [3] = new PointF2 (left + sxa, top + sx3);
			q [4] = new PointF2 (left + width / 2.0f, top);
			q [5] = new PointF2 (left + width - sxa, top + sx3);
			q [6] = new PointF2 (left + width - sxc, top + sx3);
			q [7] = new PointF2 (left + width - sxc, top + height - sxb);
			q [8] = new PointF2 (left + width, top + height - sxb);
			q [9] = new PointF2 (left + width, top + height);
			q [10] = new PointF2 (left, top + height);
			break;
		}

		// Calculate bound rectangle for inner text.
		bounds = new RectangleF2 (q [0].getX (), q [0].getY (), width, sxb);

		// Finalize
		p2.addPolygon (q);
		return p2;
	}

	/// <summary>
	/// Draws the shape's text.
	/// </summary>
	@Override
	void drawText() throws Exception {
		super.layoutText (bounds);
	}

	/**
	 * Returns top-centre, a left point, bottom-centre and a right point level with the left one.
	 * The left point sits righty/2 below the top, where righty is 0.64616 of the height (32.308
	 * below the top for height 100). When adjustment values exist, righty is instead the fourth
	 * value times the height.
	 */
	static PointF2[] computeVertices(RectangleF2 bounds, Geometry geometry) {
		float left = bounds.getX();
		float top = bounds.getY();
		float right = bounds.getX() + bounds.getWidth();
		float bottom = bounds.getY() + bounds.getHeight();
		float centerX = left + bounds.getWidth() / 2;
		float centerY = top + bounds.getHeight() / 2;
		float width = bounds.getWidth();
		float height = bounds.getHeight();
		float righty;

		righty = 0.64616f * height;

		if (geometry != null && geometry.getShapeAdjustValues().getCount() > 0) {
			righty = height * (float) geometry.getShapeAdjustValues().get(3).getValue();
		}

		PointF2[] points = new PointF2 [4];
		points[0] = new PointF2 (centerX, top);
		points[1] = new PointF2 (left, top + righty / 2);
		points[2] = new PointF2 (centerX, bottom);
		points[3] = new PointF2 (right, points[1].getY());

		return points;
	}
}
