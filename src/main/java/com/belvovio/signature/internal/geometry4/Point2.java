package com.belvovio.signature.internal.geometry4;

import com.belvovio.signature.internal.paths.HashCodes;
import com.belvovio.signature.internal.compat.core.shared.ms.System.MathUtil;
import com.belvovio.signature.internal.compat.core.shared.ms.System.ObjectUtils;

/**
 Represents a point in a two-dimensional coordinate system.
*/

public class Point2 extends com.belvovio.signature.internal.util2.CloneableBase
{
	/**
	 Represents the x-coordinate of this point.
	*/
	private int x;

	/**
	 Represents the x-coordinate of this point.
	*/
	public final int getX()
	{
		return x;
	}
	/**
	 Represents the x-coordinate of this point.
	 @param value
	*/
	public final void setX(int value)
	{
		x = value;
	}

	/**
	 Represents the y-coordinate of this point.
	*/
	private int y;

	/**
	 Represents the y-coordinate of this point.
	*/
	public final int getY()
	{
		return y;
	}
	/**
	 Represents the y-coordinate of this point.
	 @param value
	*/
	public final void setY(int value)
	{
		y = value;
	}



	public Point2()
	{
	}
	/**
	 Initializes a new instance of the Point2 class.
	 @param x The x-coordinate of this point.
	 @param y The y-coordinate of this point.
	*/
	public Point2(final int x, final int y)
	{
		setX(x);
		setY(y);
	}

	/**
	 Returns the length of this vector.
	*/
	public final float length()
	{
		// The y term is widened to double and the result narrowed to float. For example, (3, 4)
		// gives 5.
		return (float)MathUtil.sqrt(getX() * getX() + (double) getY() * getY());
	}


	/**
	 Subtracts vector v2 from vector v1 (each vector is taken as a point in coordinate space). The result is a vector starting at point v2 and ending at point v1.
	 @param v1 The minuend.
	 @param v2 The subtrahend.
	*/
	public static Point2 subtract(final Point2 v1, final Point2 v2)
	{
		// For example, (5, 7) minus (2, 3) gives (3, 4).
		return new Point2(v1.getX() - v2.getX(), v1.getY() - v2.getY());
	}

	/**
	 Converts to a vector (taking the Point2 coordinate as the vector's x and y components).
	*/
	public static Vector2 toVector(final Point2 point)
	{
		return new Vector2(point.getX(), point.getY());
	}

	/**
	 Create a deep copy of this instance in the object specified.
	 @param obj the target.
	*/
	public void copyTo(Point2 obj)
	{
		// Fields are written directly. The target becomes an independent copy with equal
		// coordinates.
		obj.x = x;
		obj.y = y;
	}

	/**
	 Create a deep copy of this instance.
	*/
	public Point2 copy()
	{
		Point2 point2 = new Point2();
		copyTo(point2);
		return point2;
	}

	@Override
	public Object clone()
	{
		return copy();
	}

	/**
	 Returns this instance hash.
	 @return The hash.
	*/
	@Override
	public int hashCode()
	{
		// Built from the same two fields that equals compares, so equal points always share a
		// hash.
		return HashCodes.combine(x, y);
	}

	/**
	 Tests whether this struct is an instance of a Point2 that is the same as this instance.
	 @param other The object to test.
	*/
	private boolean sameAs(final Point2 other)
	{
		return x == other.x && y == other.y;
	}

	/**
	 Tests whether the specified object is an instance of a Point2 that is the same as this instance.
	 @param obj The object to test.
	*/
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
		// Subclass instances also pass this check, and only x and y are compared.
		if (!(obj instanceof Point2))
		{
			return false;
		}
		return this.sameAs(Point2.class.cast(obj));
	}

	/**
	 Create a deep copy of this instance.
	*/
	@Override
	public Object Clone()
	{
		return copy();
	}

	/**
	 Create a deep copy of this instance in the object specified.
	 @param obj the target.
	*/
	@Override
	public void CloneTo(Object obj)
	{
		// A non-Point2 argument fails the cast with ClassCastException.
		copyTo((Point2) obj);
	}
}
