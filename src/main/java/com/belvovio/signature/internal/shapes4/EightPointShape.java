/*
 * Builds the outline of an eight-point star inside a bounding rectangle for the shape renderer,
 * and separately returns the eight points of an octagon inscribed in the rectangle's ellipse. The
 * star's inner points lie on a smaller ellipse whose size comes from the shape's first adjustment
 * value, or a default factor of 38542 / 100000.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.thirdparty.office.cells.platform.system.AngleConverter;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.thirdparty.office.cells.platform.system.drawing.RectangleF2;
import com.belvovio.signature.internal.thirdparty.office.cells.platform.system.drawing.drawing2d.GraphicsPath2;

/// <summary>
/// Class for painting an eight-point star shape
/// </summary>
class EightPointShape extends ShapeTextRenderer3 {
	
	EightPointShape(RenderContext3 context, float x, float y, ShapeProperties4 properties) throws Exception {
		super(context, x, y, properties);
	}
	
	/// <summary>
	/// Creates the star path.
	/// </summary>
	/// <param name="rect">The rectangle that contains the figure in its borders</param>
	@Override
	GraphicsPath2 createGeometry(RectangleF2 rect) {
		float x = rect.getX();
		float y = rect.getY();
		float w = rect.getWidth();
		float h = rect.getHeight();
		float adj_val = 0;
		if (shape.getSubType() != null) {
			if (shape.getSubType().adjustments.size() > 0) {
				// Both branches pick h: when w > h the minimum is h, otherwise the maximum is h.
				// With no adjustment and h = 100, adj_val = 100 * 38542 / 100000 = 38.542.
				if (w > h) {
					adj_val = (Math.min(w, h) * AngleConverter.parseAngle(shape.getSubType().adjustments.get(0)) / 100000);
				} else {
					adj_val = (Math.max(w, h) * AngleConverter.parseAngle(shape.getSubType().adjustments.get(0)) / 100000);
				}
			} else {
				if (w > h) {
					adj_val = (Math.min(w, h) * 38542f / 100000f);
				} else {
					adj_val = (Math.max(w, h) * 38542f / 100000f);
				}
			}
		} else {
			if (w > h) {
				adj_val = (Math.min(w, h) * 38542f / 100000f);
			} else {
				adj_val = (Math.max(w, h) * 38542f / 100000f);
			}
		}

		// height2 reduces to 2 * adj_val (77.084 in that example), and width2 scales it by w / h
		// so the inner ellipse keeps the rectangle's aspect ratio.
		float height2 = h - 2 * (((h / 2) - adj_val));
		float width2 = height2 * w / h;
		GraphicsPath2 path = new GraphicsPath2();
		PointF2[] pt = new PointF2[3];
		int k = 0;
		// For k from 0 to 7 the path runs from the outer point at k * 45 degrees to the inner
		// point at k * 45 + 22.5 degrees and on to the outer point at (k + 1) * 45 degrees; the
		// sine is subtracted from the centre y, and coordinates are truncated to whole units.
		while (k < 8) {
			pt[0] = new PointF2((int) (x + w / 2 + Math.cos(MathUtil.toRadians(k * 45)) * w / 2),
					(int) ((y + h / 2) - Math.sin(MathUtil.toRadians(k * 45)) * h / 2));
			pt[2] = new PointF2((int) (x + w / 2 + Math.cos(MathUtil.toRadians((k + 1) * 45)) * w / 2),
					(int) ((y + h / 2) - Math.sin(MathUtil.toRadians((k + 1) * 45)) * h / 2));
			pt[1] = new PointF2((int) (x + w / 2 + Math.cos(MathUtil.toRadians(22.5 + k * 45)) * width2 / 2),
					(int) ((y + h / 2) - Math.sin(MathUtil.toRadians(22.5 + k * 45)) * height2 / 2));
			path.lineTo(pt[0], pt[1]);
			path.lineTo(pt[1], pt[2]);
			k++;
		}
		return path;
	}

	/// <summary>
	/// Returns points of the octagon figure.
	/// </summary>
	/// <param name="rect">The rectangle that contains the figure in its borders</param>
	/// <returns/>
	static PointF2[] buildOctagon(RectangleF2 rect) {
		// Point i lies at i * 45 degrees on the ellipse touching the rectangle's edges; unlike
		// createGeometry the sine is added to the centre y and fractional parts are kept.
		float w = rect.getWidth();
		float h = rect.getHeight();
		float x = rect.getX();
		float y = rect.getY();
		float x2 = rect.getX() + w;
		float y2 = rect.getY() + h;

		PointF2[] octagon = new PointF2[8];
		for (int i = 0; i < octagon.length; i++) {
			octagon[i] = new PointF2((float) (x + w / 2 + Math.cos(MathUtil.toRadians(i * 45)) * w / 2),
					(float) ((y + h / 2) + Math.sin(MathUtil.toRadians(i * 45)) * h / 2));
		}
		return octagon;
	}

}
