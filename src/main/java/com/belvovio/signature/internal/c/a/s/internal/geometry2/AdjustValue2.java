/*
 * Builds the outline of a sixteen-vertex star centred in the shape's extent: eight outer points on
 * the bounding ellipse alternate with eight inner points on a smaller ellipse whose size the "adj"
 * adjust value sets. buildPath derives every vertex from the extent's half-width and half-height,
 * traces them as one closed figure starting at the left midpoint and passing the top, right and
 * bottom midpoints, and sets the path bounds to the rectangle spanned by the inner points.
 * initAdjustValues supplies the default that buildPath reads back through getAdjustValues.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

public class AdjustValue2 extends PresetShape {
	public AdjustValue2(ShapeContext context) {
		super(context);
	}

	@Override
	public GeometryPath buildPath() {
		// adj is held to 0..50000, so the inner half-axes run from zero (all inner points at the
		// centre) up to the full outer half-axes; with the default 37500 and a 200-wide extent,
		// innerHalfWidth is 100 * 37500 / 50000 = 75.
		double adj = clamp(0.0, getAdjustValues().getValue("adj"), 50000.0);
		// The same fixed angle is applied to both half-axes, giving the four diagonal outer
		// vertices at x1/x2 and y1/y2, placed symmetrically about the centre.
		double dx1 = cos(getContext().getExtent().getWidth() / 2.0, 2.7E06);
		double x1 = addSub(getContext().getExtent().getWidth() / 2.0, 0.0, dx1);
		double x2 = addSub(getContext().getExtent().getWidth() / 2.0, dx1, 0.0);
		double dy1 = sin(getContext().getExtent().getHeight() / 2.0, 2.7E06);
		double y1 = addSub(getContext().getExtent().getHeight() / 2.0, 0.0, dy1);
		double y2 = addSub(getContext().getExtent().getHeight() / 2.0, dy1, 0.0);
		double innerHalfWidth = mulDiv(getContext().getExtent().getWidth() / 2.0, adj, 50000.0);
		double innerHalfHeight = mulDiv(getContext().getExtent().getHeight() / 2.0, adj, 50000.0);
		// Two fixed ratios split each inner half-axis into a larger and a smaller offset, so
		// innerX1 < innerX2 < centre < innerX3 < innerX4 whenever adj is above zero, and likewise
		// for y.
		double innerDx1 = mulDiv(innerHalfWidth, 92388.0, 100000.0);
		double innerDx2 = mulDiv(innerHalfWidth, 38268.0, 100000.0);
		double innerDy1 = mulDiv(innerHalfHeight, 92388.0, 100000.0);
		double innerDy2 = mulDiv(innerHalfHeight, 38268.0, 100000.0);
		double innerX1 = addSub(getContext().getExtent().getWidth() / 2.0, 0.0, innerDx1);
		double innerX2 = addSub(getContext().getExtent().getWidth() / 2.0, 0.0, innerDx2);
		double innerX3 = addSub(getContext().getExtent().getWidth() / 2.0, innerDx2, 0.0);
		double innerX4 = addSub(getContext().getExtent().getWidth() / 2.0, innerDx1, 0.0);
		double innerY1 = addSub(getContext().getExtent().getHeight() / 2.0, 0.0, innerDy1);
		double innerY2 = addSub(getContext().getExtent().getHeight() / 2.0, 0.0, innerDy2);
		double innerY3 = addSub(getContext().getExtent().getHeight() / 2.0, innerDy2, 0.0);
		double innerY4 = addSub(getContext().getExtent().getHeight() / 2.0, innerDy1, 0.0);
		addSub(getContext().getExtent().getHeight() / 2.0, 0.0, innerHalfHeight);
		// eight outer points alternating with eight inner points
		GeometryPath path = new GeometryPath(getContext());
		path.addFigure(getContext().getExtent().getWidth(), getContext().getExtent().getHeight(), 0, false, true);
		path.moveTo(0.0, getContext().getExtent().getHeight() / 2.0);
		path.lineTo(innerX1, innerY2);
		path.lineTo(x1, y1);
		path.lineTo(innerX2, innerY1);
		path.lineTo(getContext().getExtent().getWidth() / 2.0, 0.0);
		path.lineTo(innerX3, innerY1);
		path.lineTo(x2, y1);
		path.lineTo(innerX4, innerY2);
		path.lineTo(getContext().getExtent().getWidth(), getContext().getExtent().getHeight() / 2.0);
		path.lineTo(innerX4, innerY3);
		path.lineTo(x2, y2);
		path.lineTo(innerX3, innerY4);
		path.lineTo(getContext().getExtent().getWidth() / 2.0, getContext().getExtent().getHeight());
		path.lineTo(innerX2, innerY4);
		path.lineTo(x1, y2);
		path.lineTo(innerX1, innerY3);
		path.closeFigure();
		// The bounds use the outermost inner offsets, so they shrink with adj and collapse to the
		// centre point at adj 0.
		path.setBounds(new RectangleF3(innerX1, innerY1, innerX4, innerY4));
		return path;
	}

	@Override
	protected void initAdjustValues(PresetGeometryBase.AdjustValueSetter v) {
		v.addValue("adj", 37500.0);
	}
}
