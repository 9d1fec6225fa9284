package com.belvovio.signature.internal.c.a.s.internal.geometry2;

/**
 * Represents star preset geometry.
 */
public class StarPresetGeometry extends PresetGeometry {
	public StarPresetGeometry(ShapeContext c) {
		super(c);
	}

	/**
	 * Creates geometry path specific to this shape type.
	 *
	 * @return Geometry path.
	 */
	@Override
	public PathGeometry buildPath() {
		PathGeometry path = new PathGeometry(getContext());
		// Closed square outline on a 10 by 10 grid.
		path.addFigure(10, 10, 0, false, false);
		path.moveTo(0, 0);
		path.lineTo(0, 10);
		path.lineTo(10, 10);
		path.lineTo(10, 0);
		path.closeFigure();
		// Second figure is left open; the two moveTo calls make two separate diagonal strokes.
		path.addFigure(10, 10, 5, false, true);
		// cross
		path.moveTo(0, 0);
		path.lineTo(10, 10);
		path.moveTo(0, 10);
		path.lineTo(10, 0);

		return path;
	}

	@Override
	protected void initAdjustValues(AdjustValues.AdjustValueSetter setter) {
	}
}
