package com.belvovio.signature.internal.c.a.a.g.linkdata;

import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;

/**
 * Mutable value holder whose public fields are filled by SplineInterpolator.build.
 */
public class SplinePoint extends TypedBase implements Cloneable {
	// / <summary>
	// / Function value at the argument.
	// / </summary>
	public double y;

	// / <summary>
	// / First derivative at argument.
	// / </summary>
	public double slope;

	// / <summary>
	// / Second derivative at argument.
	// / </summary>
	public double curvature;

	// / <summary>
	// / Third derivative at argument.
	// / </summary>
	public double cubic;

	// / <summary>
	// / Argument.
	// / </summary>
	public double x;

	// / <summary>
	// / Copies current point to external instance.
	// / </summary>
	// / <param name="destination">
	// / Destination point to copy data into.
	// / </param>
	public void copyTo(SplinePoint destination) {
		destination.y = y;
		destination.slope = slope;
		destination.curvature = curvature;
		destination.cubic = cubic;
		destination.x = x;
	}

	public SplinePoint copy() {
		SplinePoint result = new SplinePoint();
		copyTo(result);
		return result;
	}

	@Override
	public Object clone() {
		return copy();
	}

	private boolean isSameAs(SplinePoint p) {
		// Exact double equality. A point with a NaN field is unequal to any other point, even its
		// own copy.
		return p.y == y && p.slope == slope && p.curvature == curvature && p.cubic == cubic && p.x == x;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof SplinePoint))
			return false;
		SplinePoint p = (SplinePoint) obj;
		return isSameAs(p);
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}

	/**
	 * Clone, clone and copy each return a new point filled by copyTo.
	 */
	@Override
	public Object Clone() {
		return copy();
	}

	@Override
	public void CloneTo(Object dst) {
		// Throws ClassCastException when dst is not a SplinePoint.
		SplinePoint destination = (SplinePoint) dst;
		copyTo(destination);
	}
}
