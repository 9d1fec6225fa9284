/*
 * A mutable point of two doubles, compared by exact coordinate equality.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

class Point2
{
    private double x;
    private double y;
    /**
     * The lowest representable point, usable as a starting value that any real coordinate exceeds.
     */
    public static Point2 MIN = new Point2(-Double.MAX_VALUE, -Double.MAX_VALUE);

    public Point2(double x, double y)
    {
        setX(x);
        setY(y);
    }

    public double getX()
    {
        return x;
    }

    public void setX(double x)
    {
        this.x = x;
    }

    public double getY()
    {
        return y;
    }

    public void setY(double y)
    {
        this.y = y;
    }

    @Override
    public boolean equals(Object obj)
    {
        // A null or non-Point2 argument fails the cast check below, so equals returns false
        // instead of throwing.
        final Point2 pt = TypeConverter.tryCast(obj, Point2.class);
        if (ObjectHelper.referenceEquals(null, pt))
            return false;
        if (ObjectHelper.referenceEquals(this, pt))
            return true;
        // The comparison is exact, so 0.1 + 0.2 and 0.3 count as different coordinates.
        return pt.x == x && pt.y == y;
    }

    @Override
    public int hashCode()
    {
        // The hash is derived from a text rendering of both coordinates joined by an underscore.
        return StringHelper.format("{0}_{1}", (double) x, (double) y).hashCode();
    }
}
