/*
 * Transforms a point by calling gp.addArc with the point's coordinates, both offsets and the two
 * angles, then returning the end point of the result as a new PathPoint. The four fields are set
 * by the constructor and are read only by copy and transform.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.c.a.s.internal.drawing8.PointF2;

final class AngleRotationTransform extends GeometryBase2 {
	private double offsetX;
	private double offsetY;
	private double startAngle;
	private double sweepAngle;

	public final void setOffsetX(double offsetX) {
		this.offsetX = offsetX;
	}

	public final void setOffsetY(double offsetY) {
		this.offsetY = offsetY;
	}

	public final void setStartAngle(double startAngle) {
		this.startAngle = startAngle;
	}

	public final void setSweepAngle(double sweepAngle) {
		this.sweepAngle = sweepAngle;
	}

	public AngleRotationTransform(double offsetX, double offsetY, double startAngle, double sweepAngle) {
		this.setStartAngle(startAngle);
		this.setOffsetY(offsetY);
		this.setOffsetX(offsetX);
		this.setSweepAngle(sweepAngle);
	}

	@Override
	public GeometryBase2 copy() {
		// copy passes the stored values unscaled, so the division by 60000 happens only once,
		// inside transform.
		return new AngleRotationTransform(this.offsetX, this.offsetY, this.startAngle, this.sweepAngle);
	}

	@Override
	PathPoint transform(GraphicsPath2 gp, PathPoint point) {
		// When both offsets are zero, nothing is added to gp and the point comes back unchanged as
		// a new PathPoint. A zero in only one offset still goes through addArc.
		if (this.offsetX == 0.0D && this.offsetY == 0.0D) {
			return new PathPoint(point.getX(), point.getY());
		} else {
			// angles are stored in 60000ths of a degree
			PointF2 p = gp.addArc(point.getX(), point.getY(), this.offsetX, this.offsetY, this.startAngle / 60000.0D, this.sweepAngle / 60000.0D).getEndPoint();
			return new PathPoint(p.getX(), p.getY());
		}
	}

	@Override
	public Object cloneT() {
		return this.copy();
	}
}
