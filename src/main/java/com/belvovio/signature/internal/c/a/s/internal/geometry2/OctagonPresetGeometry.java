/*
 * Builds one closed six-point outline on a fixed 10 by 10 figure extent; the shape size is used
 * only for the bounds.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

/**
 * Represents octagon preset geometry.
 */
public class OctagonPresetGeometry extends PresetGeometry {
	public OctagonPresetGeometry(ShapeContext c) {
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
				4.0,
				5.0);
		PathGeometry path = new PathGeometry(getContext());
		path.addFigure(10, 10, 0, false, true);
		path.moveTo(0, 5);
		path.lineTo(2, 0);
		path.lineTo(8, 0);
		path.lineTo(10, 5);
		path.lineTo(8, 10);
		path.lineTo(2, 10);
		path.closeFigure();

		// Bounds run from w/5 to 4w/5 over the full height. With w 100 that is 20 to 80, the grid
		// x values 2 and 8 scaled by ten.
		path.setBounds(new Bounds(
                getContext().getSize().getWidth() / 5,
				0,
				bpW,
                getContext().getSize().getHeight()));

		return path;
	}

	@Override
	protected void initAdjustValues(AdjustValues.AdjustValueSetter setter) {
	}
}
