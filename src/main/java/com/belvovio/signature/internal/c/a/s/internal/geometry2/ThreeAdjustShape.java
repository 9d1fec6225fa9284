/*
 * Builds one closed polygon of seventeen points from three adjustments, together with a text
 * bounds box. The adjustments are clamped in a fixed order because the bounds for adj1 and adj3
 * are computed from the already clamped adj2. Every offset is then scaled from the smaller of
 * width and height.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public class ThreeAdjustShape extends PresetGeometry {
	public ThreeAdjustShape(ShapeContext context) {
		super(context);
	}

	@Override
	public PathGeometry buildPath() {

		// adj2 must be clamped first. adj2adj1Max, derived from it, is the upper bound for adj1.
		// adj1adj2Max, derived from adj2adj1Max and 100000, is the upper bound for adj3, so adj3's
		// bound depends on adj2 and not on adj1.
		double adj2 = this.clamp(0.0D, this.getAdjustValues().getAdjustment("adj2"), 50000.0D);
		double adj2adj1Max = this.mulDiv(adj2, 2.0D, 1.0D);
		double adj1 = this.clamp(0.0D, this.getAdjustValues().getAdjustment("adj1"), adj2adj1Max);
		double adj1adj2Max = this.mulDiv(this.addSub(100000.0D, 0.0D, adj2adj1Max), 1.0D, 2.0D);
		double adj3 = this.clamp(0.0D, this.getAdjustValues().getAdjustment("adj3"), adj1adj2Max);
		// x9 serves both as an x offset from the left and as a y offset from the top, in the
		// lineTo calls that use it as y. Both uses share one scale because it comes from
		// min(height, width) rather than from a single side.
		double x9 = this.mulDiv(MathUtil.min(this.getContext().getSize().getHeight(), this.getContext().getSize().getWidth()), adj3, 100000.0D);
		double adj2m = this.mulDiv(MathUtil.min(this.getContext().getSize().getHeight(), this.getContext().getSize().getWidth()), adj2, 100000.0D);
		double x2adj2 = this.addSub(this.getContext().getSize().getWidth() / 2.0D, 0.0D, adj2m);
		double x3adj2 = this.addSub(this.getContext().getSize().getWidth() / 2.0D, adj2m, 0.0D);
		// adj1 uses 200000 as its full scale, while adj2 uses 100000 for adj2m and 50000 for
		// adj2m2, so the same clamped number yields offsets of different sizes.
		double adj1m = this.mulDiv(MathUtil.min(this.getContext().getSize().getHeight(), this.getContext().getSize().getWidth()), adj1, 200000.0D);
		double x2adj1 = this.addSub(this.getContext().getSize().getWidth() / 2.0D, 0.0D, adj1m);
		double x3adj1 = this.addSub(this.getContext().getSize().getWidth() / 2.0D, adj1m, 0.0D);
		double x12adj3 = this.addSub(this.getContext().getSize().getWidth(), 0.0D, x9);
		double adj2m2 = this.mulDiv(MathUtil.min(this.getContext().getSize().getHeight(), this.getContext().getSize().getWidth()), adj2, 50000.0D);
		double y2adj2 = this.addSub(this.getContext().getSize().getHeight(), 0.0D, adj2m2);
		double y1adj2 = this.addSub(this.getContext().getSize().getHeight(), 0.0D, adj2m);
		double y3adj1 = this.addSub(y1adj2, 0.0D, adj1m);
		double y4adj1 = this.addSub(y1adj2, adj1m, 0.0D);
		// adj2m is the divisor here, and it is 0 whenever the clamped adj2 or the smaller side is
		// 0.
		double tan = this.mulDiv(adj1m, x9, adj2m);
		double x16tan = this.addSub(this.getContext().getSize().getWidth(), 0.0D, tan);
		PathGeometry pathGeometry = new PathGeometry(this.getContext());
		pathGeometry.addFigure(this.getContext().getSize().getWidth(), this.getContext().getSize().getHeight(), 0, false, true);
		// The outline starts at (0, y1adj2), climbs to the apex at (w/2, 0), descends to (w,
		// y1adj2), and returns through the bottom to (x9, h). closeFigure then joins that point
		// back to the start.
		pathGeometry.moveTo(0.0D, y1adj2);
		pathGeometry.lineTo(x9, y2adj2);
		pathGeometry.lineTo(x9, y3adj1);
		pathGeometry.lineTo(x2adj1, y3adj1);
		pathGeometry.lineTo(x2adj1, x9);
		pathGeometry.lineTo(x2adj2, x9);
		pathGeometry.lineTo(this.getContext().getSize().getWidth() / 2.0D, 0.0D);
		pathGeometry.lineTo(x3adj2, x9);
		pathGeometry.lineTo(x3adj1, x9);
		pathGeometry.lineTo(x3adj1, y3adj1);
		pathGeometry.lineTo(x12adj3, y3adj1);
		pathGeometry.lineTo(x12adj3, y2adj2);
		pathGeometry.lineTo(this.getContext().getSize().getWidth(), y1adj2);
		pathGeometry.lineTo(x12adj3, this.getContext().getSize().getHeight());
		pathGeometry.lineTo(x12adj3, y4adj1);
		pathGeometry.lineTo(x9, y4adj1);
		pathGeometry.lineTo(x9, this.getContext().getSize().getHeight());
		pathGeometry.closeFigure();
		pathGeometry.setBounds(new Bounds(tan, y3adj1, x16tan, y4adj1));
		return pathGeometry;
	}

	@Override
	protected void initAdjustValues(PresetGeometryBase.AdjustValueSetter setter) {
		// All three start at 25000; buildPath clamps them in the order adj2, adj1, adj3, whatever
		// order they are registered in here.
		setter.addValue("adj1", 25000.0D);
		setter.addValue("adj2", 25000.0D);
		setter.addValue("adj3", 25000.0D);
	}
}
