/*
 * Paints a brace shape, a vertical curly bracket of four quarter arcs and two straight runs inside
 * the origin box, then paints the shape's text. Adjustment values set the corner arc height and
 * how far down the middle point sits, with defaults when none exist. Shape types 1 and 2 put both
 * ends at originX and the middle point at originX plus width; types 3 and 4 mirror this. The
 * graphics state is saved first and restored only after drawText.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.c.a.c.a.css.Pen2;
import com.belvovio.signature.internal.office.drawing.shapes4.system.core.Convert;
import com.belvovio.signature.internal.drawing.model.Brush2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.office.drawing.shapes4.system.core.drawing.drawing2d.GraphicsPath2;
import com.belvovio.signature.internal.office.drawing.shapes4.system.core.drawing.drawing2d.GraphicsState;

class BraceBorderPainter extends ShapeTextRenderer3 {
	
	
	BraceBorderPainter(RenderingContext context, float originX, float originY, ShapeProperties4 parent)
			throws Exception {
		super(context, originX, originY, parent);
	}
	
	@Override
	void drawShape() throws Exception {
		float px = this.originX;
		float py = this.originY;
		float width = this.shape.getBounds().getWidth();
		float height = this.shape.getBounds().getHeight();
		float minSize = (float)Math.min(width, height);
		Pen2 pen = ArrowGeometryHelper.buildBorderPath(this.shape.getLine());
		float radiusX = 0;
		float radiusY = 0;
		if (this.shape.getAdjustments() != null) {
			if (this.shape.getAdjustments().values.size() > 0) {
				// radiusX is half the height of each corner arc, taken from the first value and
				// scaled by the shorter side: width 20, height 120 and a value of 8333 give about
				// 1.39.
				radiusX = minSize * Convert.toFloat(this.shape.getAdjustments().values.get(0)) / 120000.01F;
				if (radiusX == 0) {
					// Zero becomes 0.1 so the arc rectangles keep a nonzero height.
					radiusX = 0.1F;
				}
				// radiusY is how far down the middle point sits: 50000 in a box 120 high gives 60.
				radiusY = height * Convert.toFloat(this.shape.getAdjustments().values.get(1)) / 100000F;
				// Below 100000, the swap keeps radiusX no larger than radiusY, so the upper arc
				// stays above the middle point.
				if (Convert.toFloat(this.shape.getAdjustments().values.get(0)) >= 100000F) {
				} else {
					if (radiusX > radiusY) {
						float temp = radiusX;
						radiusX = radiusY;
						radiusY = temp;
					}
				}
			} else {
				// Defaults are a twelfth of the shorter side and halfway down, e.g. about 1.67 and
				// 60 for a 20 by 120 box.
				radiusX = (float)minSize / 12;
				radiusY = (float)3 * height / 6;
			}
		} else {
			radiusX = (float)minSize / 12;
			radiusY = (float)3 * height / 6;
		}

		radiusX = Math.abs(radiusX);
		radiusY = Math.abs(radiusY);

		GraphicsState oldState = this.graphics.getEntry();
		this.graphics.setVisible(0x0004, true);
		new RectangleF2(px, py, width, height);
		switch (this.shape.shapeType) {
			case 1:
			case 2:
				if (!this.shape.getFill().isNoFill()) {
					GraphicsPath2 fillPath = new GraphicsPath2();
					// The outline runs top end, upper run, middle point, lower run, bottom end;
					// each arc box is width wide and 2*radiusX high.
					fillPath.addArc(px - width / 2, py, width, 2 * radiusX, 270, 90);
					fillPath.addLine(px + width / 2, py + radiusX, px + width / 2, py + radiusY - radiusX);
					fillPath.addArc(px + width / 2, py + radiusY - 2 * radiusX, width, 2 * radiusX, 180, -90);
					fillPath.addArc(px + width / 2, py + radiusY, width, 2 * radiusX, 270, -90);
					fillPath.addLine(px + width / 2, py + radiusY + radiusX, px + width / 2, py + height - radiusX);
					fillPath.addArc(px - width / 2, py + height - 2 * radiusX, width, 2 * radiusX, 0, 90);
					fillPath.closeFigure();
					Brush2 fillBrush = ArrowGeometryHelper.createFillBrush(this.shape.getFill(), fillPath);
					this.graphics.fillPath(fillBrush, fillPath);
				}
				if (!this.shape.getLine().isNoLine())
				{
					// These are the same arcs as the fill path; the straight runs go through
					// fillRect with the coordinates that addLine uses.
					this.graphics.drawArc(pen, px - width / 2, py, width, 2 * radiusX, 270, 90);
					this.graphics.drawArc(pen, px + width / 2, py + radiusY - 2 * radiusX, width, 2 * radiusX, 180, -90);
					this.graphics.drawArc(pen, px + width / 2, py + radiusY, width, 2 * radiusX, 270, -90);
					this.graphics.drawArc(pen, px - width / 2, py + height - 2 * radiusX, width, 2 * radiusX, 0, 90);
					this.graphics.fillRect(pen, px + width / 2, py + radiusX, px + width / 2, py + radiusY - radiusX);
					this.graphics.fillRect(pen, px + width / 2, py + radiusY + radiusX, px + width / 2, py + height - radiusX);
				}
				break;
			case 3:
			case 4:
				if (!this.shape.getFill().isNoFill()) {
					GraphicsPath2 fillPath = new GraphicsPath2();
					// This case is mirrored: end arcs are centred on originX plus width and middle
					// arcs on originX.
					fillPath.addArc(px + width / 2, py, width, 2 * radiusX, 270, -90);
					fillPath.addLine(px + width / 2, py + radiusX, px + width / 2, py + radiusY - radiusX);
					fillPath.addArc(px - width / 2, py + radiusY - 2 * radiusX, width, 2 * radiusX, 0, 90);
					fillPath.addArc(px - width / 2, py + radiusY, width, 2 * radiusX, 270, 90);
					fillPath.addLine(px + width / 2, py + radiusY + radiusX, px + width / 2, py + height - radiusX);
					fillPath.addArc(px + width / 2, py + height - 2 * radiusX, width, 2 * radiusX, 180, -90);
					fillPath.closeFigure();
					Brush2 fillBrush = ArrowGeometryHelper.createFillBrush(this.shape.getFill(), fillPath);
					this.graphics.fillPath(fillBrush, fillPath);
				}
				if (!this.shape.getLine().isNoLine())
				{
					this.graphics.drawArc(pen, px + width / 2, py, width, 2 * radiusX, 270, -90);
					this.graphics.drawArc(pen, px - width / 2, py + radiusY - 2 * radiusX, width, 2 * radiusX, 0, 90);
					this.graphics.drawArc(pen, px - width / 2, py + radiusY, width, 2 * radiusX, 270, 90);
					this.graphics.drawArc(pen, px + width / 2, py + height - 2 * radiusX, width, 2 * radiusX, 180, -90);
					this.graphics.fillRect(pen, px + width / 2, py + radiusX, px + width / 2, py + radiusY - radiusX);
					this.graphics.fillRect(pen, px + width / 2, py + radiusY + radiusX, px + width / 2, py + height - radiusX);
				}
				break;
		}
		// Text is painted after the brace, so it lies on top, and before the state is restored.
		super.drawText();
		this.graphics.addEntry(oldState);
	}
}
