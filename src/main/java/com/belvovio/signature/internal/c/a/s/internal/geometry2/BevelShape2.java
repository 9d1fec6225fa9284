/*
 * Builds a bevel-style path from three figures: a closed unit square, two open vertical strokes at
 * x=1 and x=7 on an 8-unit grid, and the unit square again under third addFigure argument 5. The
 * bounds come from the width.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

public class BevelShape2 extends PresetGeometry {
	
	public BevelShape2(ShapeContext shapeContext) {
		super(shapeContext);
	}
	
	@Override
	public PathGeometry buildPath() {
		double b = getMulDiv(getStyle().getSize().getWidth(), 7, 8);
		PathGeometry path = new PathGeometry(getStyle());
		path.addFigure(1, 1, 0, false, false);
		path.moveTo(0, 0);
		path.lineTo(1, 0);
		path.lineTo(1, 1);
		path.lineTo(0, 1);
		path.closeFigure();
		path.addFigure(8, 8, 5, false, true);
		path.moveTo(1, 0);
		path.lineTo(1, 8);
		path.moveTo(7, 0);
		path.lineTo(7, 8);
		path.addFigure(1, 1, 5, false, true);
		path.moveTo(0, 0);
		path.lineTo(1, 0);
		path.lineTo(1, 1);
		path.lineTo(0, 1);
		path.closeFigure();
		// The left bound is width/8.0, for example 100 for width 800. This matches the x=1 stroke
		// on the 8-unit grid.
		path.setBounds(new Bounds(getStyle().getSize().getWidth() / 8.0, 0, b, getStyle().getSize().getHeight()));
		return path;
	}
	
	@Override
	protected void initAdjustValues(PresetGeometryBase.AdjustmentCollection avList) {
	}
}
