/*
 * Builds the outline of a shape as one 18-point polygon scaled to the given bounds: a vertical bar
 * that spans the full height, crossed by a horizontal shaft with an arrowhead at each end.
 * createPath first turns the adjustment items held in PathRecorder.adjustments into four insets,
 * using a default proportion for each inset the list does not supply. It then derives every vertex
 * from the bounds and those insets. The list is read at call time, so it has to hold this shape's
 * items before createPath runs.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.vendor.cells.core.render.drawing.geometry.paths.GraphicsPath2;
import com.belvovio.signature.internal.vendor.cells.core.render.drawing.AngleConverter;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;

/**
 * Supplies only the path geometry; the constructor passes context, position and shape straight to
 * ShapeBase.
 */
class AdjustedShapeGeometry extends ShapeBase
{
	AdjustedShapeGeometry(RenderContext3 context, float left, float top,
			DrawableShape shape)
	{
		super(context, left, top, shape);
	}

	/**
	 * Returns a new path holding one polygon; bounds gives both the size that scales every
	 * adjustment and the offset added to every vertex.
	 */
	@Override
	GraphicsPath2 createPath(RectangleF2 bounds) {
		GraphicsPath2 gp = new GraphicsPath2();

		// adj0 is the horizontal inset of the bar's sides from the left and right edges, adj1 the
		// vertical inset of the arrowhead corners from top and bottom, adj2 the horizontal inset
		// of the arrowhead bases from the side edges, and adj3 the vertical inset of the shaft
		// edges; all are in the same units as bounds.
		float adj0 = 0, adj1 = 0, adj2 = 0, adj3 = 0;

		// Points run from the left tip over the top edge to the right tip, then back along the
		// bottom, each in a fixed slot.
		PointF2[] vertices = new PointF2[18];
		// Adjustment values (codes 327-330) are in 1/21600 of the bounds; missing ones use default proportions
		switch (PathRecorder.adjustments.items.size())
		{
			// With one item, its code decides which single inset comes from the list; the other
			// three keep their defaults.
			case 1:
				// For example, if AngleConverter.convert returns 10800 for a 327 item, adj0 is
				// half the width.
				if (PathRecorder.adjustments.items.get(0).getCode() == 327)
				{
					adj0 = bounds.getWidth()
							* (AngleConverter.convert(PathRecorder.adjustments.items.get(0).getValue()) / 21600.0F);
					adj1 = bounds.getHeight() * 5200.0F
							/ 21600.0F;
					adj2 = bounds.getWidth() * 2630.0F
							/ 21600.0F;
					adj3 = bounds.getHeight() * 8193.0F
							/ 21600.0F;
				}
				else if (PathRecorder.adjustments.items.get(0).getCode() == 328)
				{
					// 0.25462964 is 5500/21600, the adj0 default, written as one factor.
					adj0 = bounds.getWidth() * 0.25462964F;
					adj1 = bounds.getHeight()
							* AngleConverter.convert(PathRecorder.adjustments.items.get(0).getValue())
							/ 21600.0F;
					adj2 = bounds.getWidth() * 2630.0F
							/ 21600.0F;
					adj3 = bounds.getHeight() * 8193.0F
							/ 21600.0F;
				}
				else if (PathRecorder.adjustments.items.get(0).getCode() == 329)
				{
					adj0 = bounds.getWidth() * 0.25462964F;
					adj1 = bounds.getHeight() * 5200.0F
							/ 21600.0F;
					adj2 = bounds.getWidth()
							* AngleConverter.convert(PathRecorder.adjustments.items.get(0).getValue())
							/ 21600.0F;
					adj3 = bounds.getHeight() * 8193.0F
							/ 21600.0F;
				}
				else
				{
					// Any code other than 327, 328 or 329 lands here and sets adj3.
					adj0 = bounds.getWidth() * 0.25462964F;
					adj1 = bounds.getHeight() * 5200.0F
							/ 21600.0F;
					adj2 = bounds.getWidth() * 2630.0F
							/ 21600.0F;
					adj3 = bounds.getHeight()
							* AngleConverter.convert(PathRecorder.adjustments.items.get(0).getValue())
							/ 21600.0F;
				}
				break;

			// With two items the codes are matched only in ascending order, and item 0 fills the
			// lower-numbered inset.
			case 2:
				if (PathRecorder.adjustments.items.get(0).getCode() == 327
						&& PathRecorder.adjustments.items.get(1).getCode() == 328)
				{
					adj0 = bounds.getWidth()
							* (AngleConverter.convert(PathRecorder.adjustments.items.get(0).getValue()) / 21600.0F);
					adj1 = bounds.getHeight()
							* AngleConverter.convert(PathRecorder.adjustments.items.get(1).getValue())
							/ 21600.0F;
					adj2 = bounds.getWidth() * 2630.0F
							/ 21600.0F;
					adj3 = bounds.getHeight() * 8193.0F
							/ 21600.0F;
				}
				else if (PathRecorder.adjustments.items.get(0).getCode() == 327
						&& PathRecorder.adjustments.items.get(1).getCode() == 329)
				{
					adj0 = bounds.getWidth()
							* (AngleConverter.convert(PathRecorder.adjustments.items.get(0).getValue()) / 21600.0F);
					adj1 = bounds.getHeight() * 5200.0F
							/ 21600.0F;
					adj2 = bounds.getWidth()
							* AngleConverter.convert(PathRecorder.adjustments.items.get(1).getValue())
							/ 21600.0F;
					adj3 = bounds.getHeight() * 8193.0F
							/ 21600.0F;
				}
				else if (PathRecorder.adjustments.items.get(0).getCode() == 327
						&& PathRecorder.adjustments.items.get(1).getCode() == 330)
				{
					adj0 = bounds.getWidth()
							* (AngleConverter.convert(PathRecorder.adjustments.items.get(0).getValue()) / 21600.0F);
					adj1 = bounds.getHeight() * 5200.0F
							/ 21600.0F;
					adj2 = bounds.getWidth() * 2630.0F
							/ 21600.0F;
					adj3 = bounds.getHeight()
							* AngleConverter.convert(PathRecorder.adjustments.items.get(1).getValue())
							/ 21600.0F;
				}
				else if (PathRecorder.adjustments.items.get(0).getCode() == 328
						&& PathRecorder.adjustments.items.get(1).getCode() == 329)
				{
					adj0 = bounds.getWidth() * 0.25462964F;
					adj1 = bounds.getHeight()
							* AngleConverter.convert(PathRecorder.adjustments.items.get(0).getValue())
							/ 21600.0F;
					adj2 = bounds.getWidth()
							* AngleConverter.convert(PathRecorder.adjustments.items.get(1).getValue())
							/ 21600.0F;
					adj3 = bounds.getHeight() * 8193.0F
							/ 21600.0F;
				}
				else if (PathRecorder.adjustments.items.get(0).getCode() == 328
						&& PathRecorder.adjustments.items.get(1).getCode() == 330)
				{
					adj0 = bounds.getWidth() * 0.25462964F;
					adj1 = bounds.getHeight()
							* AngleConverter.convert(PathRecorder.adjustments.items.get(0).getValue())
							/ 21600.0F;
					adj2 = bounds.getWidth() * 2630.0F
							/ 21600.0F;
					adj3 = bounds.getHeight()
							* AngleConverter.convert(PathRecorder.adjustments.items.get(1).getValue())
							/ 21600.0F;
				}
				else if (PathRecorder.adjustments.items.get(0).getCode() == 329
						&& PathRecorder.adjustments.items.get(1).getCode() == 330)
				{
					adj0 = bounds.getWidth() * 0.25462964F;
					adj1 = bounds.getHeight() * 5200.0F
							/ 21600.0F;
					adj2 = bounds.getWidth()
							* AngleConverter.convert(PathRecorder.adjustments.items.get(0).getValue())
							/ 21600.0F;
					adj3 = bounds.getHeight()
							* AngleConverter.convert(PathRecorder.adjustments.items.get(1).getValue())
							/ 21600.0F;
				}
				break;

			// Three items follow the same rule, and each branch leaves one inset at its default;
			// for example 327, 328, 330 leaves adj2 at 2630/21600 of the width.
			case 3:
				if (PathRecorder.adjustments.items.get(0).getCode() == 327
						&& PathRecorder.adjustments.items.get(1).getCode() == 328
						&& PathRecorder.adjustments.items.get(2).getCode() == 329)
				{
					adj0 = bounds.getWidth()
							* (AngleConverter.convert(PathRecorder.adjustments.items.get(0).getValue()) / 21600.0F);
					adj1 = bounds.getHeight()
							* AngleConverter.convert(PathRecorder.adjustments.items.get(1).getValue())
							/ 21600.0F;
					adj2 = bounds.getWidth()
							* AngleConverter.convert(PathRecorder.adjustments.items.get(2).getValue())
							/ 21600.0F;
					adj3 = bounds.getHeight() * 8193.0F
							/ 21600.0F;
				}
				else if (PathRecorder.adjustments.items.get(0).getCode() == 327
						&& PathRecorder.adjustments.items.get(1).getCode() == 329
						&& PathRecorder.adjustments.items.get(2).getCode() == 330)
				{
					adj0 = bounds.getWidth()
							* (AngleConverter.convert(PathRecorder.adjustments.items.get(0).getValue()) / 21600.0F);
					adj1 = bounds.getHeight() * 5200.0F
							/ 21600.0F;
					adj2 = bounds.getWidth()
							* AngleConverter.convert(PathRecorder.adjustments.items.get(1).getValue())
							/ 21600.0F;
					adj3 = bounds.getHeight()
							* AngleConverter.convert(PathRecorder.adjustments.items.get(2).getValue())
							/ 21600.0F;
				}
				else if (PathRecorder.adjustments.items.get(0).getCode() == 328
						&& PathRecorder.adjustments.items.get(1).getCode() == 329
						&& PathRecorder.adjustments.items.get(2).getCode() == 330)
				{
					adj0 = bounds.getWidth() * 0.25462964F;
					adj1 = bounds.getHeight()
							* AngleConverter.convert(PathRecorder.adjustments.items.get(0).getValue())
							/ 21600.0F;
					adj2 = bounds.getWidth()
							* AngleConverter.convert(PathRecorder.adjustments.items.get(1).getValue())
							/ 21600.0F;
					adj3 = bounds.getHeight()
							* AngleConverter.convert(PathRecorder.adjustments.items.get(2).getValue())
							/ 21600.0F;
				}
				else if (PathRecorder.adjustments.items.get(0).getCode() == 327
						&& PathRecorder.adjustments.items.get(1).getCode() == 328
						&& PathRecorder.adjustments.items.get(2).getCode() == 330)
				{
					adj0 = bounds.getWidth()
							* (AngleConverter.convert(PathRecorder.adjustments.items.get(0).getValue()) / 21600.0F);
					adj1 = bounds.getHeight()
							* AngleConverter.convert(PathRecorder.adjustments.items.get(1).getValue())
							/ 21600.0F;
					adj2 = bounds.getWidth() * 2630.0F
							/ 21600.0F;
					adj3 = bounds.getHeight()
							* AngleConverter.convert(PathRecorder.adjustments.items.get(2).getValue())
							/ 21600.0F;
				}
				break;

			// Four items are assigned by position without checking their codes: item 0 goes to
			// adj0, and so on through item 3 to adj3.
			case 4:
				adj0 = bounds.getWidth()
						* (AngleConverter.convert(PathRecorder.adjustments.items.get(0).getValue()) / 21600.0F);
				adj1 = bounds.getHeight()
						* AngleConverter.convert(PathRecorder.adjustments.items.get(1).getValue())
						/ 21600.0F;
				adj2 = bounds.getWidth()
						* AngleConverter.convert(PathRecorder.adjustments.items.get(2).getValue())
						/ 21600.0F;
				adj3 = bounds.getHeight()
						* AngleConverter.convert(PathRecorder.adjustments.items.get(3).getValue())
						/ 21600.0F;
				break;

			// An empty list, or one with more than four items, gives the full default shape.
			default:
				adj0 = bounds.getWidth() * 0.25462964F;
				adj1 = bounds.getHeight() * 5200.0F
						/ 21600.0F;
				adj2 = bounds.getWidth() * 2630.0F
						/ 21600.0F;
				adj3 = bounds.getHeight() * 8193.0F
						/ 21600.0F;
		}
		// actualWidth1 is the bar width, actualHeight2 the reach of each arrowhead above and below
		// the centre line, and actualHeight3 the shaft thickness. With 216 x 108 bounds and
		// defaults, adj0 = 55, adj1 = 26, adj2 = 26.3 and adj3 = 40.965, so the bar is 106 wide,
		// each head reaches 28 from the centre and the shaft is 26.07 thick.
		float actualWidth1 = bounds.getWidth() - 2 * adj0;
		float actualHeight2 = bounds.getHeight() / 2 - adj1;
		float actualWidth2 = adj2;
		float actualHeight3 = bounds.getHeight() - 2 * adj3;

		vertices[0] = new PointF2(bounds.getX(), bounds.getY()
				+ bounds.getHeight() / 2);
		// Top corner of the left arrowhead: y + h/2 - (h/2 - adj1) reduces to y + adj1, which is
		// (26.3, 26) in the example above.
		vertices[1] = new PointF2(bounds.getX() + actualWidth2,
				bounds.getY() + bounds.getHeight() / 2 - actualHeight2);
		// The shaft's top edge meets the arrowhead base at y + adj3.
		vertices[2] = new PointF2(bounds.getX() + actualWidth2, bounds.getY()
				+ bounds.getHeight() / 2 - actualHeight3 / 2);
		// (width - actualWidth1) / 2 reduces to adj0, so points 3, 4, 14 and 15 lie on the bar's
		// left side.
		vertices[3] = new PointF2(bounds.getX()
				+ (bounds.getWidth() - actualWidth1) / 2, bounds.getY()
				+ bounds.getHeight() / 2 - actualHeight3 / 2);
		vertices[4] = new PointF2(bounds.getX()
				+ (bounds.getWidth() - actualWidth1) / 2, bounds.getY());
		// Points 5, 6, 12 and 13 lie on the bar's right side, at x + width - adj0.
		vertices[5] = new PointF2(bounds.getX()
				+ (bounds.getWidth() - actualWidth1) / 2 + actualWidth1,
				bounds.getY());
		vertices[6] = new PointF2(bounds.getX()
				+ (bounds.getWidth() - actualWidth1) / 2 + actualWidth1,
				bounds.getY() + bounds.getHeight() / 2 - actualHeight3 / 2);
		vertices[7] = new PointF2(bounds.getX() + bounds.getWidth()
				- actualWidth2, bounds.getY() + bounds.getHeight() / 2
				- actualHeight3 / 2);
		vertices[8] = new PointF2(bounds.getX() + bounds.getWidth()
				- actualWidth2, bounds.getY() + bounds.getHeight() / 2
				- actualHeight2);
		// Right tip on the centre line; points 10 to 17 mirror points 8 down to 1 about it, using
		// y + height - adj1 and y + height - adj3.
		vertices[9] = new PointF2(
				bounds.getX() + bounds.getWidth(),
				bounds.getY() + bounds.getHeight() / 2);
		vertices[10] = new PointF2(bounds.getX() + bounds.getWidth()
				- actualWidth2,
				bounds.getY() + bounds.getHeight() / 2 + actualHeight2);
		vertices[11] = new PointF2(bounds.getX() + bounds.getWidth()
				- actualWidth2, bounds.getY() + bounds.getHeight() / 2
				- actualHeight3 / 2 + actualHeight3);
		vertices[12] = new PointF2(bounds.getX()
				+ (bounds.getWidth() - actualWidth1) / 2 + actualWidth1,
				bounds.getY() + bounds.getHeight() / 2 - actualHeight3 / 2
						+ actualHeight3);
		vertices[13] = new PointF2(bounds.getX()
				+ (bounds.getWidth() - actualWidth1) / 2 + actualWidth1,
				bounds.getY() + bounds.getHeight());
		vertices[14] = new PointF2(bounds.getX()
				+ (bounds.getWidth() - actualWidth1) / 2, bounds.getY()
				+ bounds.getHeight());
		vertices[15] = new PointF2(bounds.getX()
				+ (bounds.getWidth() - actualWidth1) / 2, bounds.getY()
				+ bounds.getHeight() / 2 - actualHeight3 / 2 + actualHeight3);
		vertices[16] = new PointF2(bounds.getX() + actualWidth2,
				bounds.getY() + bounds.getHeight() / 2 - actualHeight3 / 2
						+ actualHeight3);
		vertices[17] = new PointF2(bounds.getX() + actualWidth2,
				bounds.getY() + bounds.getHeight() / 2 + actualHeight2);
		// All 18 slots are filled above before the array is handed to the path as a single
		// polygon.
		gp.addPolygon(vertices);
		return gp;
	}
}
