/*
 * Builds three figures on a 6-unit grid. The outer two trace the same closed outline: from (1,0)
 * along to (5,0), a curve, a line to (1,6) and a closing curve. They use third addFigure arguments
 * 0 and 5, and between them sits an open curve stroke starting at (5,6).
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

public class CubeShape3 extends PresetGeometry {
	
	public CubeShape3(ShapeContext shapeContext) {
		super(shapeContext);
	}
	
	@Override
	public PathGeometry buildPath() {
		double c = getMulDiv(getStyle().getSize().getWidth(), 2, 3);
		PathGeometry path = new PathGeometry(getStyle());
		path.addFigure(6, 6, 0, false, false);
		path.moveTo(1, 0);
		path.lineTo(5, 0);
		path.curveTo(3, 1, 1.62E+07d, 1.08E+07d);
		path.lineTo(1, 6);
		path.curveTo(3, 1, 5400000, 1.08E+07d);
		path.closeFigure();
		path.addFigure(6, 6, 5, false, true);
		path.moveTo(5, 6);
		path.curveTo(3, 1, 5400000, 1.08E+07d);
		path.addFigure(6, 6, 5, false, true);
		path.moveTo(1, 0);
		path.lineTo(5, 0);
		path.curveTo(3, 1, 1.62E+07d, 1.08E+07d);
		path.lineTo(1, 6);
		path.curveTo(3, 1, 5400000, 1.08E+07d);
		path.closeFigure();
		// The left bound is width/6.0, for example 100 for width 600; c is passed as the third
		// Bounds value.
		path.setBounds(new Bounds(getStyle().getSize().getWidth() / 6.0, 0, c, getStyle().getSize().getHeight()));
		return path;
	}
	
	@Override
	protected void initAdjustValues(PresetGeometryBase.AdjustmentCollection avList) {
	}
}
