/*
 * Double-valued three-component vector with value equality. equals and hashCode both use x, y and
 * z. copy, clone and Clone return a fresh vector filled by copyTo, while CloneTo writes into an
 * existing one.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.c.a.s.internal.structs.ValueStruct;
import com.belvovio.signature.internal.c.a.s.internal.hashing.HashHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectHelper;

public class Vector3D extends ValueStruct
{
	
	private double x;
	
	private double y;
	
	private double z;
	
	public Vector3D()
	{
		x = 0.0;
		y = 0.0;
		z = 0.0;
	}
	
	public Vector3D(double x, double y, double z)
	{
		this.x = x;
		this.y = y;
		this.z = z;
	}
	
	public void copyTo(Vector3D target)
	{
		target.x = x;
		target.y = y;
		target.z = z;
	}
	
	public Vector3D copy()
	{
		Vector3D copy = new Vector3D();
		copyTo(copy);
		return copy;
	}


    @Override
    public Object clone() {
        return copy();
    }

    private boolean equalsTo(Vector3D other)
	{
		// Components compare with ==, so 0.0 matches -0.0, and a NaN component makes the vector
		// unequal to any other vector, even its own copy.
		return other.x == x && other.y == y && other.z == z;
	}

	
	@Override
	public int hashCode()
	{
		return HashHelper.combine(x, y, z);
	}

	
	@Override
	public boolean equals(Object obj)
	{
		if (ObjectHelper.referenceEquals(null, obj))
		{
			return false;
		}
		if (ObjectHelper.referenceEquals(this, obj))
		{
			return true;
		}
		if (!(obj instanceof Vector3D))
		{
			return false;
		}
		return equalsTo((Vector3D) obj);
	}


    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object target) {
        // target must be a Vector3D, or the cast throws ClassCastException.
        copyTo((Vector3D) target);
    }
}
