package com.belvovio.signature.internal.pdf417.decoding;

import com.belvovio.signature.internal.lib.core.barcode.internal.arrayutil.TypeResolver;
import com.belvovio.signature.internal.engine.core.base.internal.lang.CloneBase;

/**
 * Feature point in glyph
 */
class FeaturePoint extends CloneBase
{
	/**
	 * Feature point relative X coordinate
	 */
	public float x;
	/**
	 * Feature point relative Y coordinate
	 */
	public float y;
	/**
	 * Fill point if true
	 */
	public boolean filled;

	/**
	 * Constructor
	 */
	public FeaturePoint()
	{
	}

	/**
	 * An FeaturePoint constructor
	 * @param px Point x relative position
	 * @param py Point y relative position
	 * @param fill Fill point if set
	 */
	public FeaturePoint(float px, float py, boolean fill)
	{
		// Coordinates are fractions of the glyph box, 0 to 1 in the tables. For example, (0.5f,
		// 0.5f) is the centre. filled says whether ink is expected at that spot.
		x = px;
		y = py;
		filled = fill;
	}

	/**
	 * Make copy of class in destination
	 * @param clone Destination class
	 */
	public void copyTo(FeaturePoint clone)
	{
		clone.x = x;
		clone.y = y;
		clone.filled = filled;
	}

	/**
	 * Make full copy of class
	 * @return Class copy
	 */
	public FeaturePoint copy()
	{
		// All fields are primitives, so the copy shares nothing with this point.
		FeaturePoint clone = new FeaturePoint();
		copyTo(clone);
		return clone;
	}

	/**
	 * Make full copy of class
	 * @return Class copy
	 */
	@Override
	public Object clone()
	{
		return this.copy();
	}

	/**
	 * Compare with another object
	 * @param other Another object
	 * @return True if equal
	 */
	private boolean sameAs(FeaturePoint other)
	{
		// Floats are compared exactly, so points are equal only if their values match bit for bit,
		// as with the same table literals.
		return ((other.x == x) && (other.y == y) && (other.filled == filled));
	}

	/**
	 * Compare with another object
	 *
	 * @param other Another object
	 * @return True if equal
	 */
	@Override
	public boolean equals(Object other)
	{
		// A null or a non-FeaturePoint is never equal, and the same reference always is.
		if (TypeResolver.referenceEquals(null, other)) return false;
		if (TypeResolver.referenceEquals(this, other)) return true;
		if (!(other instanceof FeaturePoint)) return false;

		return sameAs((FeaturePoint)other);
	}

	@Override
	public Object Clone()
	{
		return copy();
	}

	@Override
	public void CloneTo(Object target)
	{
		// The target must be a FeaturePoint, or the cast throws ClassCastException.
		copyTo((FeaturePoint)target);
	}
}
