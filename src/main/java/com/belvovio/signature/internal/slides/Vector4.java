/*
 * Holds four double components in public fields and offers component-wise scaling and division,
 * NaN-based merging, exact equality, conversion to a float rectangle and copying. Arithmetic
 * helpers return new instances, while copyTo, CloneTo and direct field writes change an existing
 * one; clone, Clone and copy all build a fresh Vector4 through copyTo.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.DoubleUtils;
import com.belvovio.signature.internal.slides.ms.System.ObjectUtils;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.paths.HashCodes;
import com.belvovio.signature.internal.util2.CloneableBase;

class Vector4 extends CloneableBase 
{
	public double first, second, third, fourth;

	// the zero vector
	public static final Vector4 ZERO = new Vector4(0);

	// Constructor
	public Vector4()
	{
	}
	
	public Vector4(double value1, double value2, double value3, double value4) 
	{
		this.first = value1;
		this.second = value2;
		this.third = value3;
		this.fourth = value4;
	}

	public Vector4(double value) 
	{
		this.first = value;
		this.second = value;
		this.third = value;
		this.fourth = value;
	}

	/**
	 * Each NaN component of this vector is taken from v instead: (NaN, 2, NaN, 4) merged with (1,
	 * 1, 1, 1) gives (1, 2, 1, 4); a component that is NaN in both stays NaN.
	 */
	public final Vector4 mergeWith(Vector4 v) {
		return new Vector4(
			DoubleUtils.isNaN(this.first) ? v.first : this.first,
			DoubleUtils.isNaN(this.second) ? v.second : this.second,
			DoubleUtils.isNaN(this.third) ? v.third : this.third,
			DoubleUtils.isNaN(this.fourth) ? v.fourth : this.fourth);
	}

	// Multiplies the vector by a scalar factor
	public static Vector4 scale(Vector4 v, double factor) 
	{
		return new Vector4(v.first * factor, v.second * factor, v.third * factor, v.fourth * factor);
	}

	// Divides the vector by a scalar divisor
	public static Vector4 divide(Vector4 v, double divisor) 
	{
		// Division follows IEEE rules, so a zero divisor yields infinities or NaN rather than an
		// exception.
		return new Vector4(v.first / divisor, v.second / divisor, v.third / divisor, v.fourth / divisor);
	}

	// Performs equal comparison of two Vectors
	public static boolean opEquality(Vector4 item, Vector4 other) 
	{
		// Uses ==, so a NaN component makes two vectors unequal, even a vector with itself, and
		// 0.0 equals -0.0; SameAs applies the same rule for equals.
		return item.first == other.first && item.second == other.second && item.third == other.third && item.fourth == other.fourth;
	}

	public final FloatRect toFloatVector() {
		// Each component is narrowed to float, so precision beyond float is lost.
		return new FloatRect((float)this.first, (float)this.second, (float)this.third, (float)this.fourth);
	}

	// Converts this Vector4 to a human-readable string representation
	@Override
	public String toString()
	{
		return StringHelper.format("{0} {1} {2} {3}", new Object[]{ this.first, this.second, this.third, this.fourth });
	}

	public void copyTo(Vector4 dest) 
	{
		dest.first = this.first;
		dest.second = this.second;
		dest.third = this.third;
		dest.fourth = this.fourth;
	}

	public Vector4 copy()
	{
		Vector4 dest = new Vector4();
		copyTo(dest);
		return dest;
	}

	@Override
	public Object clone() { return copy(); }

	private boolean SameAs(Vector4 other) 
	{
		return other.first == this.first && other.second == this.second && other.third == this.third && other.fourth == this.fourth;
	}

	@Override
	public int hashCode() 
	{
		return HashCodes.Combine(this.first, this.second, this.third, this.fourth);
	}

	@Override
	public boolean equals(Object obj) 
	{
		if (ObjectUtils.referenceEquals(null, obj)) {
			return false;
		}
		if (ObjectUtils.referenceEquals(this, obj)) {
			return true;
		}
		if ((obj instanceof Vector4) == false) {
			return false;
		}
		return SameAs((Vector4)obj);
	}


	@Override
	public Object Clone()
	{
		return this.copy();
	}

	@Override
	public void CloneTo(Object obj)
	{
		// obj must be a Vector4; any other type throws ClassCastException.
		this.copyTo((Vector4)obj);
	}
}
