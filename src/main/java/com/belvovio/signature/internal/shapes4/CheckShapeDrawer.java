/*
 * Paints a figure from the shape's bounds: a large ellipse filled and outlined with a brush and
 * pen made from the shape's fill and line, two small ellipses in its upper part, and below them an
 * arc or straight segment whose bend comes from the first adjustment value. The graphics state
 * taken at the start is handed back to addEntry at the end, after the shape's text has been drawn
 * over the figure.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.vendor.office.cells.platform.system.AngleConverter;
import com.belvovio.signature.internal.c.a.c.a.css.Pen2;
import com.belvovio.signature.internal.drawing.model.Brush2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.vendor.office.cells.platform.system.drawing.drawing2d.GraphicsPath2;
import com.belvovio.signature.internal.vendor.office.cells.platform.system.drawing.drawing2d.GraphicsState;

class CheckShapeDrawer extends ShapeTextRenderer3 {
	CheckShapeDrawer(RenderingContext graphics, float originX, float originY, ShapeProperties4 shapeProperties) throws Exception {
		super(graphics, originX, originY, shapeProperties);
	}

	@Override
	void drawShape() throws Exception {
		GraphicsState gstate = graphics.getEntry();
		graphics.setVisible(4, true);

		// The large ellipse sits at originX/originY, whereas every smaller part below is offset
		// from the shape's left and top plus textOffset.
		RectangleF2 frect = new RectangleF2(originX, originY, shape.getBounds().getWidth(), shape.getBounds().getHeight());
		GraphicsPath2 path = new GraphicsPath2();
		path.addEllipse(frect);

		Brush2 brush = ArrowGeometryHelper.createBrush(this.shape.getFill(), path);
		Pen2 pen = ArrowGeometryHelper.createPen(this.shape.getLine());

		graphics.fillEllipse(brush, frect);
		graphics.drawEllipse(pen, frect);

		Brush2 shadowBrush = ArrowGeometryHelper.transformBrush(brush, new BrushTransform());
		// Each small ellipse is a tenth of the bounds each way, at 30% down and 30% or 60% across;
		// 100×100 bounds give 10×10 ellipses at offsets (30,30) and (60,30).
		graphics.fillEllipse(shadowBrush,
				this.shape.getLeft() + this.shape.getBounds().getWidth() * 0.3f + textOffset,
				this.shape.getTop() + this.shape.getBounds().getHeight() * 0.3f + textOffset,
				this.shape.getBounds().getWidth() * 0.1f, this.shape.getBounds().getHeight() * 0.1f);
		graphics.drawEllipse(pen,
				this.shape.getLeft() + this.shape.getBounds().getWidth() * 0.3f + textOffset,
				this.shape.getTop() + this.shape.getBounds().getHeight() * 0.3f + textOffset,
				this.shape.getBounds().getWidth() * 0.1f, this.shape.getBounds().getHeight() * 0.1f);

		graphics.fillEllipse(shadowBrush,
				this.shape.getLeft() + this.shape.getBounds().getWidth() * 0.6f + textOffset,
				this.shape.getTop() + this.shape.getBounds().getHeight() * 0.3f + textOffset,
				this.shape.getBounds().getWidth() * 0.1f, this.shape.getBounds().getHeight() * 0.1f);
		graphics.drawEllipse(pen, this.shape.getLeft() + this.shape.getBounds().getWidth() * 0.6f + textOffset,
				this.shape.getTop() + this.shape.getBounds().getHeight() * 0.3f + textOffset,
				this.shape.getBounds().getWidth() * 0.1f, this.shape.getBounds().getHeight() * 0.1f);

		// The lower figure spans a band from 2/9 across and 7/10 down, 5/9 wide and 1/10 high;
		// 90×100 bounds give x 20, y 70, width 50, height 10.
		float x = this.shape.getBounds().getWidth() * 2.0f / 9.0f;
		float y = this.shape.getBounds().getHeight() * 7.0f / 10.0f;
		float rectWidth = this.shape.getBounds().getWidth() * 5.0f / 9.0f;
		float rectHeight = this.shape.getBounds().getHeight() * 1.0f / 10.0f;

		float dy = 0.0f;
		float r = 0.0f;
		float angle = 0.0f;

		// With no adjustments or an empty list, dy is half the band height; otherwise the first
		// value is divided by 10000 and scales it, so 5000 equals the default and a negative value
		// bends the other way.
		if (this.shape.getAdjustments() != null) {
			if (this.shape.getAdjustments().values.size() > 0) {
				dy = AngleConverter.toFloat(this.shape.getAdjustments().values.get(0)) / 10000.0f;
				dy = rectHeight * dy;
			} else {
				dy = rectHeight * 0.5f;
			}
		} else {
			dy = rectHeight * 0.5f;
		}

		// the sign of dy picks the arc direction, its magnitude the curvature
		float absDy = Math.abs(dy);

		if (absDy != 0.0f) {
			// r is the radius of the circle through the band's ends with sagitta 2|dy|, and angle
			// is the half-sweep in degrees; with rectWidth 50 and dy 5, r = 2900/80 = 36.25 and
			// angle ≈ 43.6.
			r = (16.0f * absDy * absDy + rectWidth * rectWidth) / 16.0f / absDy;
			angle = AngleConverter.toFloat(180.0 * Math.asin(rectWidth / 2.0f / r) / Math.PI);
		}

		if (dy < 0.0f) {
			graphics.drawArc(pen,
					x + rectWidth / 2.0f - r + textOffset + this.shape.getLeft(),
					y + rectHeight / 2.0f - absDy + textOffset + this.shape.getTop(),
					r * 2.0f, r * 2.0f, 270.0F - angle, 2.0F * angle);
		} else if (dy > 0.0f) {
			graphics.drawArc(pen,
					x + rectWidth / 2.0f - r + textOffset + this.shape.getLeft(),
					y + rectHeight / 2.0f + absDy - r * 2.0f + textOffset + this.shape.getTop(),
					r * 2.0f, r * 2.0f, 90.0F - angle, 2.0F * angle);
		} else {
			// A dy of zero leaves r at 0, so a straight line along the band's mid line is drawn
			// instead of an arc.
			graphics.drawLine(pen, x + textOffset + this.shape.getLeft(),
					y + rectHeight / 2.0f + textOffset + this.shape.getTop(),
					x + rectWidth + textOffset + this.shape.getLeft(),
					y + rectHeight / 2.0f + textOffset + this.shape.getTop());
		}

		super.drawText();

		graphics.addEntry(gstate);
	}
}
