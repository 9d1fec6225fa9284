/*
 * Builds the outline of a left-right double-headed arrow in the given bounds, offset by originX
 * and originY. widthShape is the x where the right head starts; the left head ends at bounds width
 * minus widthShape. heightShape is the shaft thickness, centred vertically. Both start from fixed
 * fractions and may be replaced by shape adjustment values taken as fractions of 21600. Two
 * degenerate cases return simpler line sets. Otherwise ten points are joined in order and the
 * figure is closed.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.core.engine.cells.bridge.system.AngleConverter;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.core.engine.cells.bridge.system.drawing.geometry.GraphicsPath2;

class ShapePathBuilder extends ShapeBase {
	ShapePathBuilder(RenderingContext context, float x, float y, DrawableShape shape) {
		super(context, x, y, shape);
	}

	@Override
	GraphicsPath2 createPath(RectangleF2 bounds) {
		// Defaults: for 100 × 60 bounds, widthShape = 74.703705 and heightShape = 60 − 2 ×
		// 14.019444 = 31.96111.
		float widthShape = bounds.getWidth() * 0.74703705f;
		float heightShape = bounds.getHeight() - 2.0f * (0.2336574f * bounds.getHeight());
		float signSide = 1.0f;
		float signVertical = 1.0f;
		PointF2[] points = new PointF2[10];
		GraphicsPath2 path = new GraphicsPath2();
		// Only one or two adjustments change the sizes; any other count keeps the defaults.
		switch (this.shape.adjustments.items.size()) {
		case 1: {
			// A lone adjustment of type 327 sets the width and keeps the default height; any other
			// single adjustment sets the height and keeps the default width.
			if (((AdjustValue) this.shape.adjustments.items.get(0)).getType() == 327) {
				widthShape = bounds.getWidth() - AngleConverter.toFloat(Integer.valueOf(((AdjustValue) this.shape.adjustments.items.get(0)).getValue())) / 21600.0f * bounds.getWidth();
				heightShape = bounds.getHeight() - 2.0f * (0.2336574f * bounds.getHeight());
				break;
			}
			widthShape = bounds.getWidth() * 0.74703705f;
			heightShape = bounds.getHeight()
					- 2.0f * (AngleConverter.toFloat(Integer.valueOf(((AdjustValue) this.shape.adjustments.items.get(0)).getValue())) / 21600.0f * bounds.getHeight());
			break;
		}
		case 2: {
			// With two adjustments, the first sets the width and the second sets the shaft height.
			widthShape = bounds.getWidth() - AngleConverter.toFloat(Integer.valueOf(((AdjustValue) this.shape.adjustments.items.get(0)).getValue())) / 21600.0f * bounds.getWidth();
			heightShape = bounds.getHeight() - 2.0f * (AngleConverter.toFloat(Integer.valueOf(((AdjustValue) this.shape.adjustments.items.get(1)).getValue())) / 21600.0f * bounds.getHeight());
			break;
		}
		}
		// A shaft of zero or negative height with widthShape equal to the full width yields three
		// open lines: across the middle, and from the top and bottom right corners to the right
		// middle.
		if (heightShape <= 0.0f && widthShape == bounds.getWidth()) {
			points[0] = new PointF2(this.originX, bounds.getHeight() / 2.0f + this.originY);
			points[1] = new PointF2(bounds.getWidth() + this.originX, this.originY);
			points[2] = new PointF2(bounds.getWidth() + this.originX, bounds.getHeight() / 2.0f + this.originY);
			points[3] = new PointF2(bounds.getWidth() + this.originX, bounds.getHeight() + this.originY);
			path.addLine(points[0], points[2]);
			path.addLine(points[1], points[2]);
			path.addLine(points[2], points[3]);
			return path;
		}
		// A shaft of zero or negative height with zero or negative widthShape yields a triangle
		// pointing right, from the two left corners to the right middle.
		if (heightShape <= 0.0f && widthShape <= 0.0f) {
			points[0] = new PointF2(this.originX, this.originY);
			points[1] = new PointF2(bounds.getWidth() + this.originX, bounds.getHeight() / 2.0f + this.originY);
			points[2] = new PointF2(this.originX, bounds.getHeight() + this.originY);
			path.addLine(points[0], points[1]);
			path.addLine(points[1], points[2]);
			path.addLine(points[2], points[0]);
			return path;
		}
		// All four orientation cases compute the same points.
		switch (this.shape.orientation) {
		case 1: {
			// For 100 × 60 at origin (0, 0) the points are (0,30), (25.30,0), (25.30,14.02),
			// (74.70,14.02), (74.70,0), (100,30), (74.70,60), (74.70,45.98), (25.30,45.98) and
			// (25.30,60).
			points[0] = new PointF2(this.originX, bounds.getHeight() / 2.0f + this.originY);
			points[1] = new PointF2(bounds.getWidth() - widthShape + this.originX, this.originY);
			points[2] = new PointF2(bounds.getWidth() - widthShape + this.originX, (bounds.getHeight() - heightShape) / 2.0f + this.originY);
			points[3] = new PointF2(widthShape + this.originX, (bounds.getHeight() - heightShape) / 2.0f + this.originY);
			points[4] = new PointF2(widthShape + this.originX, this.originY);
			points[5] = new PointF2(bounds.getWidth() + this.originX, bounds.getHeight() / 2.0f + this.originY);
			points[6] = new PointF2(widthShape + this.originX, bounds.getHeight() + this.originY);
			points[7] = new PointF2(widthShape + this.originX,
					(bounds.getHeight() - heightShape) / 2.0f + heightShape + this.originY);
			points[8] = new PointF2(bounds.getWidth() - widthShape + this.originX,
					(bounds.getHeight() - heightShape) / 2.0f + heightShape + this.originY);
			points[9] = new PointF2(bounds.getWidth() - widthShape + this.originX, bounds.getHeight() + this.originY);
			break;
		}
		case 2: {
			points[0] = new PointF2(this.originX, bounds.getHeight() / 2.0f + this.originY);
			points[1] = new PointF2(bounds.getWidth() - widthShape + this.originX, this.originY);
			points[2] = new PointF2(bounds.getWidth() - widthShape + this.originX, (bounds.getHeight() - heightShape) / 2.0f + this.originY);
			points[3] = new PointF2(widthShape + this.originX, (bounds.getHeight() - heightShape) / 2.0f + this.originY);
			points[4] = new PointF2(widthShape + this.originX, this.originY);
			points[5] = new PointF2(bounds.getWidth() + this.originX, bounds.getHeight() / 2.0f + this.originY);
			points[6] = new PointF2(widthShape + this.originX, bounds.getHeight() + this.originY);
			points[7] = new PointF2(widthShape + this.originX,
					(bounds.getHeight() - heightShape) / 2.0f + heightShape + this.originY);
			points[8] = new PointF2(bounds.getWidth() - widthShape + this.originX,
					(bounds.getHeight() - heightShape) / 2.0f + heightShape + this.originY);
			points[9] = new PointF2(bounds.getWidth() - widthShape + this.originX, bounds.getHeight() + this.originY);
			break;
		}
		case 3: {
			points[0] = new PointF2(this.originX, bounds.getHeight() / 2.0f + this.originY);
			points[1] = new PointF2(bounds.getWidth() - widthShape + this.originX, this.originY);
			points[2] = new PointF2(bounds.getWidth() - widthShape + this.originX, (bounds.getHeight() - heightShape) / 2.0f + this.originY);
			points[3] = new PointF2(widthShape + this.originX, (bounds.getHeight() - heightShape) / 2.0f + this.originY);
			points[4] = new PointF2(widthShape + this.originX, this.originY);
			points[5] = new PointF2(bounds.getWidth() + this.originX, bounds.getHeight() / 2.0f + this.originY);
			points[6] = new PointF2(widthShape + this.originX, bounds.getHeight() + this.originY);
			points[7] = new PointF2(widthShape + this.originX,
					(bounds.getHeight() - heightShape) / 2.0f + heightShape + this.originY);
			points[8] = new PointF2(bounds.getWidth() - widthShape + this.originX,
					(bounds.getHeight() - heightShape) / 2.0f + heightShape + this.originY);
			points[9] = new PointF2(bounds.getWidth() - widthShape + this.originX, bounds.getHeight() + this.originY);
			break;
		}
		case 4: {
			points[0] = new PointF2(this.originX, bounds.getHeight() / 2.0f + this.originY);
			points[1] = new PointF2(bounds.getWidth() - widthShape + this.originX, this.originY);
			points[2] = new PointF2(bounds.getWidth() - widthShape + this.originX, (bounds.getHeight() - heightShape) / 2.0f + this.originY);
			points[3] = new PointF2(widthShape + this.originX, (bounds.getHeight() - heightShape) / 2.0f + this.originY);
			points[4] = new PointF2(widthShape + this.originX, this.originY);
			points[5] = new PointF2(bounds.getWidth() + this.originX, bounds.getHeight() / 2.0f + this.originY);
			points[6] = new PointF2(widthShape + this.originX, bounds.getHeight() + this.originY);
			points[7] = new PointF2(widthShape + this.originX,
					(bounds.getHeight() - heightShape) / 2.0f + heightShape + this.originY);
			points[8] = new PointF2(bounds.getWidth() - widthShape + this.originX,
					(bounds.getHeight() - heightShape) / 2.0f + heightShape + this.originY);
			points[9] = new PointF2(bounds.getWidth() - widthShape + this.originX, bounds.getHeight() + this.originY);
			break;
		}
		}
		// The points run from the left tip, round the left head's upper edge, along the shaft top,
		// and through the right head to the right tip. They come back along the shaft bottom and
		// the left head's lower edge, and the final line returns to the left tip.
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
		return path;
	}
}
