/*
 * Builds a closed four-point outline defined in its own 2 by 2 path space, with text bounds taken
 * from the actual shape size. It has no adjustments.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

public class TriangleShape extends PresetGeometry {
	public TriangleShape(ShapeContext context) {
		super(context);
	}

	@Override
	public PathGeometry buildPath() {
		double right = this.mulDiv(this.getContext().getSize().getWidth(), 3.0D, 4.0D);
		double bottom = this.mulDiv(this.getContext().getSize().getHeight(), 3.0D, 4.0D);
		PathGeometry pathGeometry = new PathGeometry(this.getContext());
		// The figure is given size 2 by 2, so the points below live in that space: (0,1), (1,0),
		// (2,1) and (1,2) are the midpoints of its edges.
		pathGeometry.addFigure(2.0D, 2.0D, 0, false, true);
		pathGeometry.moveTo(0.0D, 1.0D);
		pathGeometry.lineTo(1.0D, 0.0D);
		pathGeometry.lineTo(2.0D, 1.0D);
		pathGeometry.lineTo(1.0D, 2.0D);
		pathGeometry.closeFigure();
		// For a 200 by 100 shape, the left and top bounds come out as 50 and 25.
		pathGeometry.setBounds(new Bounds(this.getContext().getSize().getWidth() / 4.0D, this.getContext().getSize().getHeight() / 4.0D, right, bottom));
		return pathGeometry;
	}

	@Override
	protected void initAdjustValues(PresetGeometryBase.AdjustValueSetter setter) {
	}
}
