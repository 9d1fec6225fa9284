/*
 * Builds two figures: a closed rectangle over the full w by h box, then an open three-point
 * polyline. The polyline's points come from six adjust values, each scaled by the height
 * (odd-numbered) or the width (even-numbered) over 100000. No value is clamped, so the defaults'
 * negative x fractions put the polyline left of the rectangle.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

/**
 * Represents hexagon preset geometry.
 */
public class HexagonPresetGeometry extends PresetGeometry {
	public HexagonPresetGeometry(ShapeContext c) {
		super(c);
	}

	/**
	 * Creates geometry path specific to this shape type.
	 *
	 * @return Geometry path.
	 */
	@Override
	public PathGeometry buildPath() {
		// With w 300 and h 200, the defaults give the points (-24.999, 37.5), (-50.001, 37.5) and
		// (-140.001, 225).
		double minAdj1 = mulDiv(
                getContext().getSize().getHeight(),
				getAdjustValues().getValue("adj1"),
				100000);
		double maxAdj = mulDiv(
                getContext().getSize().getWidth(),
				getAdjustValues().getValue("adj2"),
				100000);
		double a6m = mulDiv(
                getContext().getSize().getHeight(),
				getAdjustValues().getValue("adj3"),
				100000);
		double a6 = mulDiv(
                getContext().getSize().getWidth(),
				getAdjustValues().getValue("adj4"),
				100000);
		double a5m = mulDiv(
                getContext().getSize().getHeight(),
				getAdjustValues().getValue("adj5"),
				100000);
		double a5 = mulDiv(
                getContext().getSize().getWidth(),
				getAdjustValues().getValue("adj6"),
				100000);

		PathGeometry path = new PathGeometry(getContext());
		path.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 0, false, false);
		path.moveTo(0, 0);
		path.lineTo(getContext().getSize().getWidth(), 0);
		path.lineTo(getContext().getSize().getWidth(), getContext().getSize().getHeight());
		path.lineTo(0, getContext().getSize().getHeight());
		path.closeFigure();

		// The second figure takes 0x05 as its third argument and is never closed, leaving a
		// two-segment open line.
		path.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 0x05, false, true);
		path.moveTo(maxAdj, minAdj1);
		path.lineTo(a6, a6m);
		path.lineTo(a5, a5m);

		// Bounds cover the rectangle only, not the polyline.
		path.setBounds(new Bounds(
				0,
				0,
                getContext().getSize().getWidth(),
                getContext().getSize().getHeight()));

		return path;
	}

	@Override
	protected void initAdjustValues(AdjustValues.AdjustValueSetter setter) {
		setter.addValue("adj1", 18750);
		setter.addValue("adj2", -8333);
		setter.addValue("adj3", 18750);
		setter.addValue("adj4", -16667);
		setter.addValue("adj5", 112500);
		setter.addValue("adj6", -46667);
	}
}
