/*
 * Mutable 3-D point whose copy, both clone methods and CloneTo all go through copyTo. Equality
 * compares the three coordinates with exact float ==, so 0.0 equals -0.0, and a point with a NaN
 * coordinate equals only itself by reference.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.paths.HashCodes;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

class Point3D2 extends CloneableBase
{

	public float positionX;

	public float positionY;

	public float positionZ;

	public void copyTo(final Point3D2 pt)
	{
		pt.positionX = this.positionX;
		pt.positionY = this.positionY;
		pt.positionZ = this.positionZ;
	}

	public Point3D2 copy()
	{
		final Point3D2 p = new Point3D2();
		this.copyTo(p);
		return p;
	}

	@Override
	public Object clone()
	{
		return this.copy();
	}

	private boolean equalsPosition( final Point3D2 other )
	{
		return (((other.positionX == this.positionX) && (other.positionY == this.positionY)) && (other.positionZ == this.positionZ));
	}

	@Override
	public int hashCode()
	{
		return HashCodes.combine(this.positionX, this.positionY, this.positionZ);
	}

	@Override
	public boolean equals(Object obj)
	{
		// Null is checked first, then identity, then type, so only another Point3D2 reaches the
		// coordinate comparison.
		if (ObjectUtils.referenceEquals(null, obj))
		{
			return false;
		}
		if (ObjectUtils.referenceEquals(this, obj))
		{
			return true;
		}
		if ((obj instanceof Point3D2) == false)
		{
			return false;
		}
		return this.equalsPosition((Point3D2) obj);
	}
	@Override
	public Object Clone() {
		return copy();
	}
	@Override
	public void CloneTo(Object target) {
		copyTo((Point3D2)target);
	}
}
