/*
 * Builds a rectangle covering the full size plus a triangle inside it, each repeated under
 * different third addFigure arguments, with bounds equal to the whole size. The triangle's points
 * are computed once, from the smaller side and half the height and width. Every triangle figure
 * then reuses them.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public class PlusShape extends PresetGeometry {
	
	public PlusShape(ShapeContext shapeContext) {
		super(shapeContext);
	}
	
	@Override
	public PathGeometry buildPath() {
		// dy1 is sized from the smaller of height and width, so an 800x400 shape feeds 400 to
		// getMulDiv.
		double dy1 = getMulDiv(MathUtil.min(getStyle().getSize().getHeight(), (getStyle().getSize().getWidth())), 3, 8);
		// dx1 and dx2 are used as y coordinates around half the height, and dy2 and dy3 as x
		// coordinates around half the width. Each pair passes dy1 to addSub in swapped positions.
		double dx1 = addSub(getStyle().getSize().getHeight() / 2.0, 0, dy1);
		double dx2 = addSub(getStyle().getSize().getHeight() / 2.0, dy1, 0);
		double dy2 = addSub(getStyle().getSize().getWidth() / 2.0, 0, dy1);
		double dy3 = addSub(getStyle().getSize().getWidth() / 2.0, dy1, 0);
		
		PathGeometry path = new PathGeometry(getStyle());
		path.addFigure(getStyle().getSize().getWidth(), getStyle().getSize().getHeight(), 0, false, false);
		path.moveTo(0, 0);
		path.lineTo(getStyle().getSize().getWidth(), 0);
		path.lineTo(getStyle().getSize().getWidth(), getStyle().getSize().getHeight());
		path.lineTo(0, getStyle().getSize().getHeight());
		path.closeFigure();
		
		// No addFigure call precedes this first triangle, unlike the later copies, so it is issued
		// under the same addFigure as the rectangle.
		path.moveTo(dy3, getStyle().getSize().getHeight() / 2.0);
		path.lineTo(dy2, dx1);
		path.lineTo(dy2, dx2);
		path.closeFigure();
		
		path.addFigure(getStyle().getSize().getWidth(), getStyle().getSize().getHeight(), 1, false, false);
		path.moveTo(dy3, getStyle().getSize().getHeight() / 2.0);
		path.lineTo(dy2, dx1);
		path.lineTo(dy2, dx2);
		path.closeFigure();
		
		path.addFigure(getStyle().getSize().getWidth(), getStyle().getSize().getHeight(), 5, false, true);
		path.moveTo(dy3, getStyle().getSize().getHeight() / 2.0);
		// This copy visits dx2 before dx1, the reverse order of the two earlier triangles.
		path.lineTo(dy2, dx2);
		path.lineTo(dy2, dx1);
		path.closeFigure();
		
		path.addFigure(getStyle().getSize().getWidth(), getStyle().getSize().getHeight(), 5, false, true);
		path.moveTo(0, 0);
		path.lineTo(getStyle().getSize().getWidth(), 0);
		path.lineTo(getStyle().getSize().getWidth(), getStyle().getSize().getHeight());
		path.lineTo(0, getStyle().getSize().getHeight());
		path.closeFigure();
		
		path.setBounds(new Bounds(0, 0, getStyle().getSize().getWidth(), getStyle().getSize().getHeight()));
		return path;
	}
	
	@Override
	protected void initAdjustValues(PresetGeometryBase.AdjustmentCollection avList) {
	}
}
