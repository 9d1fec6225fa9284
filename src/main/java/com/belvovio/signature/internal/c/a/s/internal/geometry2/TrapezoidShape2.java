/*
 * Builds one closed trapezoid on a 5-unit grid whose y=0 edge spans 0 to 5 and whose y=5 edge
 * spans 1 to 4. Its left bound is width/5.0, for example 100 for width 500, and x3 is passed as
 * the third value.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

public class TrapezoidShape2 extends PresetGeometry {
	
	public TrapezoidShape2(ShapeContext shapeContext) {
		super(shapeContext);
	}
	
	@Override
	public PathGeometry buildPath() {
		double x3 = getMulDiv(getStyle().getSize().getWidth(), 4, 5);
		getMulDiv(getStyle().getSize().getWidth(), 9, 10);
		PathGeometry path = new PathGeometry(getStyle());
		path.addFigure(5, 5, 0, false, true);
		path.moveTo(0, 0);
		path.lineTo(5, 0);
		path.lineTo(4, 5);
		path.lineTo(1, 5);
		path.closeFigure();
		path.setBounds(new Bounds(getStyle().getSize().getWidth() / 5.0, 0, x3, getStyle().getSize().getHeight()));
		return path;
	}
	
	@Override
	protected void initAdjustValues(PresetGeometryBase.AdjustmentCollection avList) {
	}
}
