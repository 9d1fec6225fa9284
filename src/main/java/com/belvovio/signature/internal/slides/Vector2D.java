/*
 * Two-dimensional double vector. It offers length, perpendicular, normalization, dot product and
 * static multiply, divide and add, each of which returns a new instance. The class also supports
 * copying, cloning and equality by exact component values.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.DivideByZeroException;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.paths.HashCodes;
import com.belvovio.signature.internal.util2.CloneableBase;

class Vector2D extends CloneableBase
{
	private double dx;
	public final double getDx()
	{
		return dx;
	}

	private double dy;
	public final double getDy()
	{
		return dy;
	}

	public final double getLength()
	{
		// Euclidean length; for example, (3, 4) gives 5.
		return MathUtil.sqrt((dx * dx) + (dy * dy));
	}

	public final Vector2D getPerpendicular()
	{
		// Swaps the components and negates the new x, so (1, 0) becomes (0, 1) and (0, 1) becomes
		// (-1, 0).
		return new Vector2D(-dy, dx);
	}

	/**
	 * The default constructor leaves both components at zero, and normalize rejects such a vector.
	 */
	public Vector2D()
	{
	}

	public Vector2D(double dx, double dy)
	{
		this.dx = dx;
		this.dy = dy;
	}

	public final Vector2D normalize()
	{
		// Lengths below 0.000001 throw DivideByZeroException instead of producing huge or
		// non-finite components. For example, (3, 4) normalizes to (0.6, 0.8).
		if (getLength() < 0.000001)
		{
			throw new DivideByZeroException();
		}

		return Vector2D.divide(this, getLength());
	}

	public final double dot(Vector2D v)
	{
		return (v.dx * dx) + (v.dy * dy);
	}

	@Override
	public String toString()
	{
		// Components are shown with one decimal place, e.g. "Dx = 0.6 Dy = 0.8".
		return StringHelper.format("Dx = {0:0.0} Dy = {1:0.0}", new Object[] { dx, dy });
	}

	public static Vector2D multiply(Vector2D v, double d)
	{
		return new Vector2D(v.dx * d, v.dy * d);
	}

	public static Vector2D divide(Vector2D v, double d)
	{
		return new Vector2D(v.dx / d, v.dy / d);
	}

	public static Vector2D add(Vector2D a, Vector2D b)
	{
		return new Vector2D(a.dx + b.dx, a.dy + b.dy);
	}

	public void copyTo(Vector2D obj)
	{
		obj.dx = dx;
		obj.dy = dy;
	}

	public Vector2D copy()
	{
		Vector2D results = new Vector2D();
		copyTo(results);
		return results;
	}

	@Override
	public Object clone()
	{
		return copy();
	}

	private boolean isEqualTo(Vector2D other)
	{
		// Components compare exactly, with no tolerance, so results that differ only by rounding
		// are unequal.
		return other.dx == dx && other.dy == dy;
	}

	@Override
	public int hashCode()
	{
		return HashCodes.combine(dx, dy);
	}

	@Override
	public boolean equals(Object obj)
	{
		if (ObjectUtils.referenceEquals(null, obj)) return false;
		if (ObjectUtils.referenceEquals(this, obj)) return true;
		if (!(obj instanceof Vector2D))
			return false;
		return isEqualTo((Vector2D) obj);
	}

	@Override
	public Object Clone()
	{
		return (Object) copy();
	}

	@Override
	public void CloneTo(Object obj)
	{
		copyTo((Vector2D) obj);
	}
}
