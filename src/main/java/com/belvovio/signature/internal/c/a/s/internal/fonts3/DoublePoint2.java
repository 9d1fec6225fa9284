package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * A mutable pair of double coordinates. Equality compares both coordinates exactly.
 */
public final class DoublePoint2
{
	private double pointX;
	private double pointY;

	/**
	 Initializes a new instance of the {@link DoublePoint2} structure
	 from specific coordinates.
	
	 @param x The x-coordinate of the point.
	 @param y The y-coordinate of the point.
	*/
	public DoublePoint2(double x, double y)
	{
	    setPointX(x);
	    setPointY(y);
	}

	/**
	 Gets the X-coordinate of the point
	
	 @return The X-coordinate.
	*/
	public final double getPointX()
	{
	    return pointX;
	}
	public final void setPointX(double value)
	{
	    pointX = value;
	}

	/**
	 Gets the Y-coordinate of the point
	
	 @return The Y-coordinate.
	*/
	public final double getPointY()
	{
	    return pointY;
	}
	public final void setPointY(double value)
	{
	    pointY = value;
	}

	/**
	 * Both coordinates are -Double.MAX_VALUE, the most negative finite double. Every finite point
	 * is therefore greater than or equal to this one on each axis.
	 */
	public static final DoublePoint2 MINIMUM = new DoublePoint2(-1.7976931348623157E308, -1.7976931348623157E308);

	public boolean equals(Object obj)
	{
	    DoublePoint2 temp = TypeHelper.<DoublePoint2>cast(obj, DoublePoint2.class);
	    if (temp != null)
	    {
	        // This uses plain == on doubles, so 0.0 equals -0.0 and NaN never equals itself.
	        return ((temp.getPointX() == getPointX()) && (temp.getPointY() == getPointY()));
	    }

	    return super.equals(obj);
	}

	public int hashCode()
	{
	    // The hash is taken from the formatted "x_y" text. Changing a coordinate after the point
	    // is stored in a hashed collection changes its hash.
	    return StringHelper.format("{0}_{1}", new Object[] { Double.valueOf(getPointX()), Double.valueOf(getPointY()) }).hashCode();
	}
}
