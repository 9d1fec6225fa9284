/*
 * Builds one closed polygon of 28 vertices on a fixed 0x5460 by 0x5460 figure extent, so the
 * outline does not depend on the shape size. Only the bounds scale with the size: each size value
 * is a width or height multiplied by a grid coordinate over 0x5460.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

/**
 * Represents star burst preset geometry.
 */
public class StarBurstPresetGeometry extends PresetGeometry {
	public StarBurstPresetGeometry(ShapeContext c) {
		super(c);
	}

	/**
	 * Creates geometry path specific to this shape type.
	 *
	 * @return Geometry path.
	 */
	@Override
	public PathGeometry buildPath() {
		// Each value maps a grid coordinate to the shape size. With a width of 0x5460, every
		// result equals its middle argument, and halving the width halves each one.
		double sizXNine = mulDiv(
                getContext().getSize().getWidth(),
				0x25fa,
				0x5460);
		double sizXSevn = mulDiv(
                getContext().getSize().getWidth(),
				5372,
				0x5460);
		double sizXFour = mulDiv(
                getContext().getSize().getWidth(),
				11612,
				0x5460);
		double sizXOne = mulDiv(
                getContext().getSize().getWidth(),
				0x3930,
				0x5460);
		double sizYOne = mulDiv(
                getContext().getSize().getHeight(),
				1887,
				0x5460);
		double sizYTwo = mulDiv(
                getContext().getSize().getHeight(),
				6382,
				0x5460);
		double sizYThr = mulDiv(
                getContext().getSize().getHeight(),
				0x324d,
				0x5460);
		double sizYFou = mulDiv(
                getContext().getSize().getHeight(),
				0x4d00,
				0x5460);
		double sizYFiv = mulDiv(
                getContext().getSize().getHeight(),
				18842,
				0x5460);
		double sizYSix = mulDiv(
                getContext().getSize().getHeight(),
				15935,
				0x5460);
		double sizYSvn = mulDiv(
                getContext().getSize().getHeight(),
				6645,
				0x5460);

		PathGeometry path = new PathGeometry(getContext());
		// Vertex coordinates below are in the grid units set by this call; closeFigure ends the
		// outline after the last vertex.
		path.addFigure(0x5460, 0x5460, 0, false, true);
		path.moveTo(0x2cc6, 0x10f6);
		path.lineTo(0x39c6, 0x0000);
		path.lineTo(14525, 5777);
		path.lineTo(18007, 3172);
		path.lineTo(16380, 6532);
		path.lineTo(21600, 6645);
		path.lineTo(16985, 9402);
		path.lineTo(18270, 11290);
		path.lineTo(16380, 12310);
		path.lineTo(18877, 15632);
		path.lineTo(14640, 14350);
		path.lineTo(14942, 17370);
		path.lineTo(12180, 15935);
		path.lineTo(11612, 18842);
		path.lineTo(9872, 17370);
		path.lineTo(8700, 19712);
		path.lineTo(7527, 18125);
		path.lineTo(4917, 21600);
		path.lineTo(4805, 18240);
		path.lineTo(1285, 17825);
		path.lineTo(3330, 15370);
		path.lineTo(0, 12877);
		path.lineTo(3935, 11592);
		path.lineTo(1172, 8270);
		path.lineTo(5372, 7817);
		path.lineTo(4502, 3625);
		path.lineTo(8550, 6382);
		path.lineTo(9722, 1887);
		path.closeFigure();

		// Bounds use the grid values 5372 for the left, 6382 for the top and 15935 for the bottom,
		// scaled to the shape. Each of these is also a vertex coordinate in the polygon.
		path.setBounds(new Bounds(sizXSevn, sizYTwo, sizXOne, sizYSix));
		return path;
	}

	@Override
	protected void initAdjustValues(AdjustValues.AdjustValueSetter setter) {
	}
}
