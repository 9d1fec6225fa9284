/*
 * Measures and moves outline points along one direction: project returns the component of (v1, v2)
 * along it, and movePoint shifts a point by d along it.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

class ProjectionTransform extends Transform {	
	private UnitVector direction;

	private double length;
	
	public ProjectionTransform(UnitVector v) {
		this.direction = v;
		// Computed once; project keeps dividing by this value even if the shared vector changes
		// later.
		length = com.belvovio.signature.internal.array.MathUtils.sqrt(direction.getX() * direction.getX() + direction.getY() * direction.getY());
	}	
	
	@Override
	public double project(double v1, double v2) {
		double v = (v1 * direction.getX() + v2 * direction.getY()) / length;
		return v;
	}	
	
	@Override
	public void movePoint(GlyphOutline p, int index, double d) {
		double v1 = direction.getX() * d;
		double v2 = direction.getY() * d;
		
		p.xCoords[index] += v1;
		p.yCoords[index] += v2;
		p.isClosed[index] = true;
		p.isSmooth[index] = true;                
	}
}
