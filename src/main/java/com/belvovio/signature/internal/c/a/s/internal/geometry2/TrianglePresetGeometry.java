/*
 * Builds one closed figure on a 6 by 6 extent from two straight lines and two curveTo calls; only
 * the bounds use the shape size.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

/**
 * Represents triangle preset geometry.
 */
public class TrianglePresetGeometry extends PresetGeometry {
	public TrianglePresetGeometry(ShapeContext c) {
		super(c);
	}

	/**
	 * Creates geometry path specific to this shape type.
	 *
	 * @return Geometry path.
	 */
	@Override
	public PathGeometry buildPath() {
		double bpW = mulDiv(
				getContext().getSize().getWidth(),
				5.0,
				6.0);
		PathGeometry path = new PathGeometry(getContext());
		path.addFigure(6, 6, 0, false, true);
		path.moveTo(1, 0);
		path.lineTo(6, 0);
		path.curveTo(3, 1, 16200000, -10800000);

		path.lineTo(1, 6);
		path.curveTo(3, 1, 5400000, 10800000);

		path.closeFigure();

		// Bounds run from w/6 to 5w/6. With w 120 that is 20 to 100, the grid x values 1 and 5
		// scaled by twenty.
		path.setBounds(new Bounds(
				getContext().getSize().getWidth() / 6,
				0,
				bpW,
				getContext().getSize().getHeight()));

		return path;
	}

	@Override
	protected void initAdjustValues(AdjustValues.AdjustValueSetter setter) {
	}
}
