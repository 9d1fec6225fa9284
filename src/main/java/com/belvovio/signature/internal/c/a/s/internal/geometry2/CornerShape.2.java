/*
 * Builds one closed figure on a 5-unit grid: the full square with its (0,0) corner cut off by a
 * diagonal from (0,1) to (1,0). The bounds start one fifth of the height down, for example 100 for
 * height 500.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

public class CornerShape extends PresetGeometry {
	
	public CornerShape(ShapeContext shapeContext) {
		super(shapeContext);
	}
	
	@Override
	public PathGeometry buildPath() {
		PathGeometry path = new PathGeometry(getStyle());
		path.addFigure(5, 5, 0, false, true);
		path.moveTo(0, 1);
		path.lineTo(1, 0);
		path.lineTo(5, 0);
		path.lineTo(5, 5);
		path.lineTo(0, 5);
		path.closeFigure();
		path.setBounds(new Bounds(0, getStyle().getSize().getHeight() / 5.0, getStyle().getSize().getWidth(), getStyle().getSize().getHeight()));
		return path;
	}
	
	@Override
	protected void initAdjustValues(PresetGeometryBase.AdjustmentCollection avList) {
	}
}
