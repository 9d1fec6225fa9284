/*
 * Mutable 2D point with public float coordinates, used as vertex and origin across the drawing
 * model. Equality and hashing compare the raw float bits, and a static helper converts arrays of
 * these points into FloatPoint arrays.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing.model;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;

public class Point2 {
	/**
	 * Public and mutable, so holders such as glyph runs can shift a point in place.
	 */
	public float x, y;

	public Point2() {
		this(0, 0);
	}

	public Point2(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public Point2(float x, float y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public boolean equals(Object another) {
		if (this == another) {
			return true;
		}
		if (another == null) {
			return false;
		}
		if (!(another instanceof Point2)) {
			return false;
		}
		
		Point2 other = (Point2) another;
		// Comparing floatToIntBits makes NaN equal to NaN but 0.0 unequal to -0.0, unlike the ==
		// operator.
		if (Float.floatToIntBits(x) != Float.floatToIntBits(other.x)) {
			return false;
		}
		if (Float.floatToIntBits(y) != Float.floatToIntBits(other.y)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Uses the same bits as equals, so equal points get the same hash.
		result = prime * result + Float.floatToIntBits(x);
		result = prime * result + Float.floatToIntBits(y);
		return result;
	}

	/**
	 * Builds one new FloatPoint per element, in order; an empty array gives an empty result, and a
	 * null element raises a NullPointerException.
	 */
	public static FloatPoint[] toPoints(Point2[] points) {
		FloatPoint[] result = new FloatPoint[points.length];
		for (int i = 0; i < points.length; i++) {
			result[i] = new FloatPoint(points[i].x, points[i].y);
		}
		return result;
	}
	
	@Override
	public String toString() {
		return "Point [x=" + x + ", y=" + y + "]";
	}
}
