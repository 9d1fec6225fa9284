/*
 * Builds an open stepped line from the top-left corner to the bottom-right corner, with the step
 * position set by two adjustments. The full shape size serves as text bounds.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

public class TwoAdjustRect extends PresetGeometry {
	public TwoAdjustRect(ShapeContext context) {
		super(context);
	}

	@Override
	public PathGeometry buildPath() {

		// adj1 is scaled against the width and adj2 against the height, each with 100000 as full
		// scale. Neither value is clamped here.
		double adj1 = this.mulDiv(this.getContext().getSize().getWidth(), this.getAdjustValues().getAdjustment("adj1"), 100000.0D);
		this.addDiv(adj1, this.getContext().getSize().getWidth(), 2.0D);
		double adj2 = this.mulDiv(this.getContext().getSize().getHeight(), this.getAdjustValues().getAdjustment("adj2"), 100000.0D);
		this.addDiv(0.0D, adj2, 2.0D);
		PathGeometry pathGeometry = new PathGeometry(this.getContext());
		// No closeFigure follows, so the path stays open from (0,0) to (w,h).
		pathGeometry.addFigure(this.getContext().getSize().getWidth(), this.getContext().getSize().getHeight(), 5, false, true);

		pathGeometry.moveTo(0.0D, 0.0D);
		pathGeometry.lineTo(adj1, 0.0D);
		pathGeometry.lineTo(adj1, adj2);
		pathGeometry.lineTo(this.getContext().getSize().getWidth(), adj2);
		pathGeometry.lineTo(this.getContext().getSize().getWidth(), this.getContext().getSize().getHeight());
		pathGeometry.setBounds(new Bounds(0.0D, 0.0D, this.getContext().getSize().getWidth(), this.getContext().getSize().getHeight()));
		return pathGeometry;
	}

	@Override
	protected void initAdjustValues(PresetGeometryBase.AdjustValueSetter setter) {
		// Both start at 50000.
		setter.addValue("adj1", 50000.0D);
		setter.addValue("adj2", 50000.0D);
	}
}
