/*
 * Builds a closed outline of four curve segments around the centre of the shape size, followed by
 * two straight lines to the bottom-right corner, plus a text bounds box. Nothing is adjustable:
 * initAdjustValues registers no values and buildPath reads none. The fourth curve's sweep comes
 * instead from scaledAngle of the width and height.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

public class NoAdjustShape extends PresetGeometry {
	public NoAdjustShape(ShapeContext context) {
		super(context);
	}

	@Override
	public PathGeometry buildPath() {

		// cosA and sinA scale half the width and half the height by the same angle constant
		// 2700000. x5/x6 and x7/x8 then place those amounts on either side of the centre by
		// swapping addSub's second and third arguments, and the four values become the bounds set
		// at the end.
		double cosA = this.mulSinAngle(this.getContext().getSize().getWidth() / 2.0D, 2700000.0D);
		double sinA = this.mulCosAngle(this.getContext().getSize().getHeight() / 2.0D, 2700000.0D);
		double x5 = this.addSub(this.getContext().getSize().getWidth() / 2.0D, 0.0D, cosA);
		double x6 = this.addSub(this.getContext().getSize().getWidth() / 2.0D, cosA, 0.0D);
		double x7 = this.addSub(this.getContext().getSize().getHeight() / 2.0D, 0.0D, sinA);
		double x8 = this.addSub(this.getContext().getSize().getHeight() / 2.0D, sinA, 0.0D);
		double adj = this.scaledAngle(this.getContext().getSize().getWidth(), this.getContext().getSize().getHeight());
		PathGeometry pathGeometry = new PathGeometry(this.getContext());
		pathGeometry.addFigure(this.getContext().getSize().getWidth(), this.getContext().getSize().getHeight(), 0, false, true);
		// The path starts at the bottom middle. Each curveTo takes the half-height first and the
		// half-width second, and the first three start at 5400000, 10800000 and 16200000, each
		// sweeping 5400000.
		pathGeometry.moveTo(this.getContext().getSize().getWidth() / 2.0D, this.getContext().getSize().getHeight());
		pathGeometry.curveTo(this.getContext().getSize().getHeight() / 2.0D, this.getContext().getSize().getWidth() / 2.0D,
				5400000.0D, 5400000.0D);
		pathGeometry.curveTo(this.getContext().getSize().getHeight() / 2.0D, this.getContext().getSize().getWidth() / 2.0D,
				10800000.0D, 5400000.0D);
		pathGeometry.curveTo(this.getContext().getSize().getHeight() / 2.0D, this.getContext().getSize().getWidth() / 2.0D,
				16200000.0D, 5400000.0D);
		pathGeometry.curveTo(this.getContext().getSize().getHeight() / 2.0D, this.getContext().getSize().getWidth() / 2.0D,
				0.0D, adj);
		pathGeometry.lineTo(this.getContext().getSize().getWidth(), x8);
		pathGeometry.lineTo(this.getContext().getSize().getWidth(), this.getContext().getSize().getHeight());
		pathGeometry.closeFigure();
		pathGeometry.setBounds(new Bounds(x5, x7, x6, x8));
		return pathGeometry;
	}

	@Override
	protected void initAdjustValues(PresetGeometryBase.AdjustValueSetter setter) {
	}
}
