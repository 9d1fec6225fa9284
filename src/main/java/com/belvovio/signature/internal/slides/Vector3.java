package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.paths.HashCodes;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

class Vector3 extends CloneableBase
{
	/** The value. */
	public float x;

	/** The value. */
	public float y;

	/** The value. */
	public float z;


	/** Initializes a new instance of the {@link Vector3} structure.*/
	public Vector3()
	{

	}

	/** Computes sum of X and Y values.
	 @return Sum of X and Y values.*/
	public final float sumXY()
	{
		// The z component is ignored.
		return x + y;
	}


	/** Returns the component-wise maximum of this and the given Vector3.
	 @param a The other vector.
	 @return A new Vector3 with the larger value of each component.*/
	public final Vector3 max(Vector3 a)
	{
		// Returns a new vector and changes neither operand.
		Vector3 v = new Vector3();

		v.x = MathUtil.max(this.x, a.x);
		v.y = MathUtil.max(this.y, a.y);
		v.z = MathUtil.max(this.z, a.z);


		return v;
	}

	/** Copies values to the given Vector3.
	 @param result The result.*/
	public void copyTo(Vector3 result)
	{
		// Overwrites all three components of result, which must not be null.
		result.x = x;
		result.y = y;
		result.z = z;
	}


	/** Returns a copy of this Vector3.
	 @return A copy of this Vector3.*/
	public Vector3 copy()
	{
		final Vector3 result = new Vector3();
		copyTo(result);
		return result;
	}

	/** Returns a clone of this Vector3.
	 @return A clone of this Vector3.*/
    @Override
	public Object clone()
	{
		// clone and Clone both return a fresh copy built by copy.
		return this.copy();
	}


	/** Serves as a hash function for a particular type. */
    @Override
	public int hashCode()
	{
		return HashCodes.combine(x, y, z);
	}

	/** Checks object components for equality.
	 @param obj An object to test.
	 @return True if properties values the same; otherwise false.*/
	private boolean equalsComponents(Vector3 obj)
	{
		// The comparison is exact: 0f equals -0f. A NaN component makes even an identical copy
		// unequal, although referenceEquals still matches the same instance.
		return obj.x == x && obj.y == y && obj.z == z;
	}

	/** Returns a value indicating whether this instance is equal to a specified object.
	 @param obj An {@link Object} to compare with this instance.
	 @return True if <code>obj</code> is an instance of {@link Vector3} and equals the value of this instance.*/
    @Override
	public boolean equals(Object obj)
	{
		if (ObjectUtils.referenceEquals(null, obj))
		{
			return false;
		}

		if (ObjectUtils.referenceEquals(this, obj))
		{
			return true;
		}

		if (!(obj instanceof Vector3))
		{
			return false;
		}

		return equalsComponents((Vector3)obj);
	}

	/** Returns clone.
	 @return Clone of this instance.*/
    @Override
	public Object Clone()
	{
		return this.copy();
	}

	/** Clones this instance to the given target instance.
	 @param target The target Vector3.*/
    @Override
	public void CloneTo(Object target)
	{
		// The target must be a Vector3, or the cast throws ClassCastException.
		copyTo((Vector3)target);
	}

}
