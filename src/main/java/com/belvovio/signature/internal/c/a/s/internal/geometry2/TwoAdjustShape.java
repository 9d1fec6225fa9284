/*
 * Builds a shape from three figures using two clamped adjustments. a1 sets the vertical sizes and
 * the curve radius hR; a2 sets the spread of x2 and x9 around the centre. The first figure is a
 * closed outer outline with curved turns, the second holds two small closed pieces near x5 and x6,
 * and the third retraces the outline with other flags and adds four separate vertical strokes. All
 * three figures share the same x and y values, built from steps of width/8 and width/32.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

public class TwoAdjustShape extends PresetGeometry {
	public TwoAdjustShape(ShapeContext context) {
		super(context);
	}

	@Override
	public PathGeometry buildPath() {

		// a1 is held to 0..33333 and a2 to 25000..75000, so unlike a1, a2 has a non-zero lower
		// bound.
		double a1 = this.clamp(0.0D, this.getAdjustValues().getAdjustment("adj1"), 33333.0D);
		double a2 = this.clamp(25000.0D, this.getAdjustValues().getAdjustment("adj2"), 75000.0D);
		// x10 and w/8 are the inner points of the right and left side edges; both sit at height
		// y3.
		double x10 = this.addSub(this.getContext().getSize().getWidth(), 0.0D, this.getContext().getSize().getWidth() / 8.0D);
		// dx2 uses 200000 as full scale and goes into opposite addSub slots around w/2 to give x2
		// and x9. x3/x8, x5/x6 and x4/x7 are further steps from those by w/32 and w/8, again
		// mirrored by swapping slots.
		double dx2 = this.mulDiv(this.getContext().getSize().getWidth(), a2, 200000.0D);
		double x2 = this.addSub(this.getContext().getSize().getWidth() / 2.0D, 0.0D, dx2);
		double x9 = this.addSub(this.getContext().getSize().getWidth() / 2.0D, dx2, 0.0D);
		double x3 = this.addSub(x2, this.getContext().getSize().getWidth() / 32.0D, 0.0D);
		double x8 = this.addSub(x9, 0.0D, this.getContext().getSize().getWidth() / 32.0D);
		double x5 = this.addSub(x2, this.getContext().getSize().getWidth() / 8.0D, 0.0D);
		double x6 = this.addSub(x9, 0.0D, this.getContext().getSize().getWidth() / 8.0D);
		double x4 = this.addSub(x5, 0.0D, this.getContext().getSize().getWidth() / 32.0D);
		double x7 = this.addSub(x6, this.getContext().getSize().getWidth() / 32.0D, 0.0D);
		// a1 drives three vertical sizes with full scales 200000, 100000 and 400000. The last, hR,
		// is both a y position and the first argument of every curveTo, paired with w/32.
		double dy1 = this.mulDiv(this.getContext().getSize().getHeight(), a1, 200000.0D);
		double y1 = this.addSub(this.getContext().getSize().getHeight(), 0.0D, dy1);
		double dy2 = this.mulDiv(this.getContext().getSize().getHeight(), a1, 100000.0D);
		double y2 = this.addSub(this.getContext().getSize().getHeight(), 0.0D, dy2);
		double y4 = this.addSub(0.0D, dy2, 0.0D);
		// y3 comes from y4 and the height through addDiv and is the height of both side points.
		double y3 = this.addDiv(y4, this.getContext().getSize().getHeight(), 2.0D);
		double hR = this.mulDiv(this.getContext().getSize().getHeight(), a1, 400000.0D);
		double y6 = this.addSub(this.getContext().getSize().getHeight(), 0.0D, hR);
		double y7 = this.addSub(y1, 0.0D, hR);
		PathGeometry pathGeometry = new PathGeometry(this.getContext());
		pathGeometry.addFigure(this.getContext().getSize().getWidth(), this.getContext().getSize().getHeight(), 0, false, false);
		// The outer figure is closed at the end. curveTo receives the height-based radius first
		// and the width-based one second, and the sign of the sweep changes from call to call.
		pathGeometry.moveTo(0.0D, this.getContext().getSize().getHeight());
		pathGeometry.lineTo(x4, this.getContext().getSize().getHeight());
		pathGeometry.curveTo(hR, this.getContext().getSize().getWidth() / 32.0D, 5400000.0D, -10800000.0D);
		pathGeometry.lineTo(x3, y1);
		pathGeometry.curveTo(hR, this.getContext().getSize().getWidth() / 32.0D, 5400000.0D, 10800000.0D);
		pathGeometry.lineTo(x8, y2);
		pathGeometry.curveTo(hR, this.getContext().getSize().getWidth() / 32.0D, 16200000.0D, 10800000.0D);
		pathGeometry.lineTo(x7, y1);
		pathGeometry.curveTo(hR, this.getContext().getSize().getWidth() / 32.0D, 16200000.0D, -10800000.0D);
		pathGeometry.lineTo(this.getContext().getSize().getWidth(), this.getContext().getSize().getHeight());
		pathGeometry.lineTo(x10, y3);
		pathGeometry.lineTo(this.getContext().getSize().getWidth(), y4);
		pathGeometry.lineTo(x9, y4);
		pathGeometry.lineTo(x9, hR);
		pathGeometry.curveTo(hR, this.getContext().getSize().getWidth() / 32.0D, 0.0D, -5400000.0D);
		pathGeometry.lineTo(x3, 0.0D);
		pathGeometry.curveTo(hR, this.getContext().getSize().getWidth() / 32.0D, 16200000.0D, -5400000.0D);
		pathGeometry.lineTo(x2, y4);
		pathGeometry.lineTo(0.0D, y4);
		pathGeometry.lineTo(this.getContext().getSize().getWidth() / 8.0D, y3);
		pathGeometry.closeFigure();
		// The second figure uses flag 2 and holds two closed subpaths, one running x5 to x3 and
		// back, the other x6 to x8 and back, each through y6, y1 and y2.
		pathGeometry.addFigure(this.getContext().getSize().getWidth(), this.getContext().getSize().getHeight(), 2, false, false);
		pathGeometry.moveTo(x5, y6);
		pathGeometry.curveTo(hR, this.getContext().getSize().getWidth() / 32.0D, 0.0D, -5400000.0D);
		pathGeometry.lineTo(x3, y1);
		pathGeometry.curveTo(hR, this.getContext().getSize().getWidth() / 32.0D, 5400000.0D, 10800000.0D);
		pathGeometry.lineTo(x5, y2);
		pathGeometry.closeFigure();
		pathGeometry.moveTo(x6, y6);
		pathGeometry.curveTo(hR, this.getContext().getSize().getWidth() / 32.0D, 10800000.0D, 5400000.0D);
		pathGeometry.lineTo(x8, y1);
		pathGeometry.curveTo(hR, this.getContext().getSize().getWidth() / 32.0D, 5400000.0D, -10800000.0D);
		pathGeometry.lineTo(x6, y2);
		pathGeometry.closeFigure();
		// The third figure, with flag 5 and true as the last argument, starts again at (0,h) but
		// walks the outline the other way round, up the left side first, and closes it.
		pathGeometry.addFigure(this.getContext().getSize().getWidth(), this.getContext().getSize().getHeight(), 5, false, true);
		pathGeometry.moveTo(0.0D, this.getContext().getSize().getHeight());
		pathGeometry.lineTo(this.getContext().getSize().getWidth() / 8.0D, y3);
		pathGeometry.lineTo(0.0D, y4);
		pathGeometry.lineTo(x2, y4);
		pathGeometry.lineTo(x2, hR);
		pathGeometry.curveTo(hR, this.getContext().getSize().getWidth() / 32.0D, 10800000.0D, 5400000.0D);
		pathGeometry.lineTo(x8, 0.0D);
		pathGeometry.curveTo(hR, this.getContext().getSize().getWidth() / 32.0D, 16200000.0D, 5400000.0D);
		pathGeometry.lineTo(x9, y4);
		pathGeometry.lineTo(x9, y4);
		pathGeometry.lineTo(this.getContext().getSize().getWidth(), y4);
		pathGeometry.lineTo(x10, y3);
		pathGeometry.lineTo(this.getContext().getSize().getWidth(), this.getContext().getSize().getHeight());
		pathGeometry.lineTo(x7, this.getContext().getSize().getHeight());
		pathGeometry.curveTo(hR, this.getContext().getSize().getWidth() / 32.0D, 5400000.0D, 10800000.0D);
		pathGeometry.lineTo(x8, y1);
		pathGeometry.curveTo(hR, this.getContext().getSize().getWidth() / 32.0D, 5400000.0D, -10800000.0D);
		pathGeometry.lineTo(x3, y2);
		pathGeometry.curveTo(hR, this.getContext().getSize().getWidth() / 32.0D, 16200000.0D, -10800000.0D);
		pathGeometry.lineTo(x4, y1);
		pathGeometry.curveTo(hR, this.getContext().getSize().getWidth() / 32.0D, 16200000.0D, 10800000.0D);
		pathGeometry.closeFigure();
		// These four moveTo/lineTo pairs are left unclosed and add separate vertical strokes at
		// x5, x6, x2 and x9 on top of the outline.
		pathGeometry.moveTo(x5, y2);
		pathGeometry.lineTo(x5, y6);
		pathGeometry.moveTo(x6, y6);
		pathGeometry.lineTo(x6, y2);
		pathGeometry.moveTo(x2, y7);
		pathGeometry.lineTo(x2, y4);
		pathGeometry.moveTo(x9, y4);
		pathGeometry.lineTo(x9, y7);
		pathGeometry.setBounds(new Bounds(x2, 0.0D, x9, y2));
		return pathGeometry;
	}

	@Override
	protected void initAdjustValues(PresetGeometryBase.AdjustValueSetter setter) {
		// adj1 starts at 16667, inside its 0..33333 clamp range, and adj2 at 50000, the middle of
		// its 25000..75000 range.
		setter.addValue("adj1", 16667.0D);
		setter.addValue("adj2", 50000.0D);
	}
}
