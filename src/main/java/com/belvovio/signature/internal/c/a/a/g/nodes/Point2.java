/*
 * A mutable double-precision point whose z is fixed at construction, because only x and y have
 * setters. It converts to and from single-precision PointF2, narrowing x and y to float on the way
 * out and dropping z. Equality compares all three coordinates with a relative tolerance, while
 * hashCode sums per-coordinate hashes.
 */
package com.belvovio.signature.internal.c.a.a.g.nodes;

import com.belvovio.signature.internal.c.a.a.g.arrays2.DoubleChecks;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.core.engine.render.graphics.imaging.draw.PointF2;

@Metadata
public class Point2
{
    private double x;
    private double y;
    private double z;

    public static final Point2 zero()
    {
        return new Point2();
    }

    public final double getX()
    {
        return x;
    }

    public final void setX(double value)
    {
        x = value;
    }

    public final double getY()
    {
        return y;
    }

    public final void setY(double value)
    {
        y = value;
    }

    public final double getZ()
    {
        return z;
    }

    public Point2()
    {
        this(0, 0);
    }

    public Point2(double x, double y)
    {
        this(x, y, 0);
    }

    public Point2(double x, double y, double z)
    {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static PointF2[] toFloatPoints(Point2[] points)
    {
        // The array is made through the reflective array helpers and unboxed to PointF2[], then
        // each entry is filled with a new point whose x and y are cast to float.
        PointF2[] newPoints = (PointF2[])SystemArray.unbox(SystemArray.createInstance(TypeUtils.typeOf(PointF2.class), points.length));
        for (int i = 0; i < points.length; i++)
        {
            newPoints[i] = new PointF2((float)points[i].getX(), (float)points[i].getY());
        }

        return newPoints;
    }

    public static Point2[] fromFloatPoints(PointF2[] points)
    {
        Point2[] newPoints = new Point2[points.length];
        for (int i = 0; i < points.length; i++)
        {
            // The two-argument constructor leaves z at 0.
            newPoints[i] = new Point2(points[i].getX(), points[i].getY());
        }

        return newPoints;
    }

    public final PointF2 toFloatPoint()
    {
        return new PointF2((float)x, (float)y);
    }

    public static Point2 fromFloatPoint(PointF2 point)
    {
        return new Point2(point.getX(), point.getY());
    }

    @Override
    public boolean equals(Object obj)
    {
        Point2 other = TypeUtils.as(obj, Point2.class);
        if (other == null)
        {
            return false;
        }

        // When the cast helper yields null the result is false; otherwise x, y and z must each
        // match within a relative tolerance of 1e-6.
        return approxEquals(this.getX(), other.getX(), 0.000001) && approxEquals(this.getY(), other.getY(), 0.000001) && approxEquals(this.getZ(), other.getZ(), 0.000001);
    }

    private static boolean approxEquals(double a, double b, double epsilon)
    {
        double absA = MathHelper.abs(a);
        double absB = MathHelper.abs(b);
        double diff = MathHelper.abs(a - b);
        // Example: a = 100 and b = 100.00005 give a diff of 5e-5 over a sum of about 200, which is
        // 2.5e-7 < 1e-6, so they match. When either value is exactly 0, the bar drops to 1e-6
        // times Double.MIN_NORMAL, so 0 and 1e-10 do not match.
        if (a == b)
        {
            // shortcut, handles infinities
            return true;
        }
        else if (a == 0 || b == 0 || (absA + absB) < Double.MIN_NORMAL)
        {
            // a or b is zero or both are extremely close to it
            // relative error is less meaningful here
            return diff < (epsilon * Double.MIN_NORMAL);
        }
        else
        {
            // use relative error
            return diff / MathHelper.min((absA + absB), Double.MAX_VALUE) < epsilon;
        }
    }

    /**
     * Overwrites all three coordinates of p, including z, which has no public setter.
     */
    public void copyTo(Point2 p)
    {
        p.x = this.x;
        p.y = this.y;
        p.z = this.z;
    }

    @Override
    public int hashCode()
    {
        return DoubleChecks.getHashCode(this.getX()) + DoubleChecks.getHashCode(this.getY()) + DoubleChecks.getHashCode(this.getZ());
    }
}
