/*
 * Builds four separate closed squares of side spread, one in each corner of the w by h box. Each
 * square is opened with its own addFigure and closed before the next one starts. No adjust values
 * are read, so initAdjustValues adds none.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

/**
 * Represents rectangular cross preset geometry.
 */
public class CrossPresetGeometry extends PresetGeometry {
	public CrossPresetGeometry(ShapeContext c) {
		super(c);
	}

	/**
	 * Creates geometry path specific to this shape type.
	 *
	 * @return Geometry path.
	 */
	@Override
	public PathGeometry buildPath() {
		// spread is hypot3(w, h, 0) scaled by 1/20 through mulDiv. If hypot3 gives 500 for w 300
		// and h 400, spread is 25, h1 is 375 and w1 is 275.
		double spread = mulDiv(
				1.0,
				hypot3(
						getContext().getSize().getWidth(),
						getContext().getSize().getHeight(),
						0),
				20.0);
		// h1 and w1 are the far edges minus spread. When spread exceeds half a side, they fall
		// below spread and the squares overlap.
		double h1 = addSub(0, getContext().getSize().getHeight(), spread);
		double w1 = addSub(0, getContext().getSize().getWidth(), spread);

		PathGeometry path = new PathGeometry(getContext());
		path.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 0, false, true);
		// left top section
		path.moveTo(0, 0);
		path.lineTo(spread, 0);
		path.lineTo(spread, spread);
		path.lineTo(0, spread);

		path.closeFigure();
		path.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 0, false, true);
		// left bottom section
		path.moveTo(0, h1);
		path.lineTo(spread, h1);
		path.lineTo(spread, getContext().getSize().getHeight());
		path.lineTo(0, getContext().getSize().getHeight());
		path.closeFigure();

		path.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 0, false, true);
		// right top section
		path.moveTo(w1, 0);
		path.lineTo(getContext().getSize().getWidth(), 0);
		path.lineTo(getContext().getSize().getWidth(), spread);
		path.lineTo(w1, spread);
		path.closeFigure();

		path.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 0, false, true);
		// right bottom section
		path.moveTo(w1, h1);
		path.lineTo(getContext().getSize().getWidth(), h1);
		path.lineTo(getContext().getSize().getWidth(), getContext().getSize().getHeight());
		path.lineTo(w1, getContext().getSize().getHeight());
		path.closeFigure();

		// Bounds are the inner rectangle left between the four squares.
		path.setBounds(new Bounds(
				spread,
				spread,
				w1,
				h1));

		return path;
	}

	@Override
	protected void initAdjustValues(AdjustValues.AdjustValueSetter setter) {
	}
}
