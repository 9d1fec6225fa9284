/*
 * A straight segment between two PathPoint values, with its length computed once in the
 * constructor from the Euclidean distance. Offsetting, point lookup and normals all derive from
 * the vector from start to end.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

class LinePath extends CurveBase {
	private PathPoint startPoint = new PathPoint();
	private PathPoint endPoint = new PathPoint();
	private double length;

	public LinePath(PathPoint startPoint, PathPoint endPoint) {
		startPoint.copyTo(this.startPoint);
		endPoint.copyTo(this.endPoint);
		// Length is computed only here, and this class has no setters for the points.
		this.length = this.distance(this.startPoint.copy(), this.endPoint.copy());
	}

	@Override
	public double getLength() {
		return this.length;
	}

	@Override
	public CurveBase copy() {
		return new LinePath(this.startPoint.copy(), this.endPoint.copy());
	}

	@Override
	public CurveBase offset(double offset) {
		// Both ends are shifted by the same perpendicular vector built from the start-to-end
		// direction and offset, so the new segment keeps the original direction.
		Vector2D v2d = Vector2D.scale(PathPoint.vectorBetween(this.startPoint, this.endPoint).unit(), offset).perpendicular();
		return new LinePath(Vector2D.offsetPoint(this.startPoint, v2d).copy(), Vector2D.offsetPoint(this.endPoint, v2d).copy());
	}

	@Override
	public PathPoint pointAt(double timePos) {
		// This is linear interpolation: timePos 0 gives the start and 1 gives the end. With start
		// (0,0), end (10,4) and 0.5 the result is (5,2). Values outside 0..1 are not clamped and
		// extrapolate along the line.
		double x = this.startPoint.getX() + (this.endPoint.getX() - this.startPoint.getX()) * timePos;
		double y = this.startPoint.getY() + (this.endPoint.getY() - this.startPoint.getY()) * timePos;
		return new PathPoint(x, y);
	}

	@Override
	public Vector2D getNormal(double position, double length, boolean reversed) {
		// If the normalized direction is (1,0) and length is 2, this returns (0,-2), or (-0,2)
		// when reversed. The position argument is unused because a line's normal is the same along
		// its whole length.
		Vector2D v2d = PathPoint.vectorBetween(this.startPoint, this.endPoint);
		v2d.normalized().copyTo(v2d);
		return reversed
				? new Vector2D(-(v2d.getY() * length), v2d.getX() * length)
				: new Vector2D(v2d.getY() * length, -(v2d.getX() * length));
	}

	private double distance(PathPoint a, PathPoint b) {
		// Example: points (0,0) and (3,4) give dx -3, dy -4 and a squared sum of 25, which goes to
		// MathUtil.sqrt.
		double dx = a.getX() - b.getX();
		double dy = a.getY() - b.getY();
		return MathUtil.sqrt(dx * dx + dy * dy);
	}

	@Override
	public Object cloneT() {
		return this.copy();
	}
}
