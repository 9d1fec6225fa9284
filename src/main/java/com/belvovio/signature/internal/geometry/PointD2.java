/*
 * Holds a mutable two-coordinate double point with component-wise static arithmetic, an
 * absolute-tolerance comparison, exact equality and hashing, and copy and clone support. The
 * arithmetic methods return new instances, while the setters and copyTo change the receiver or the
 * target in place, so a shared instance must be copied before it is modified.
 */
package com.belvovio.signature.internal.geometry;

import com.belvovio.signature.internal.c.a.a.g.arrays2.DoubleChecks;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;
import com.belvovio.signature.internal.calendars.Culture;

/**
 * Defines a point in two-dimensional space.
 */
@Metadata
public class PointD2 extends TypedBase
{
    private double x;
    private double y;

    /**
     * Shared origin instance; it is never handed out directly, because callers could change it
     * through the setters.
     */
    private static final PointD2 ZERO = new PointD2();

    public PointD2()
    {
    }

    public PointD2(double x, double y)
    {
        this.x = x;
        this.y = y;
    }

    public static PointD2 getZero()
    {
        // Returns a fresh copy on each call so the shared origin stays at (0, 0).
        return ZERO.copy();
    }

    public final double getX()
    {
        return x;
    }

    public final void setX(double x)
    {
        this.x = x;
    }

    public final double getY()
    {
        return y;
    }

    public final void setY(double y)
    {
        this.y = y;
    }

    public static PointD2 add(PointD2 a, PointD2 b)
    {
        return new PointD2(a.x + b.x, a.y + b.y);
    }

    public static PointD2 subtract(PointD2 a, PointD2 b)
    {
        return new PointD2(a.x - b.x, a.y - b.y);
    }

    public static PointD2 multiply(PointD2 a, PointD2 b)
    {
        // Multiplies component by component rather than forming a dot or cross product: (2, 3)
        // times (4, 5) gives (8, 15).
        return new PointD2(a.x * b.x, a.y * b.y);
    }

    public static PointD2 divide(PointD2 a, PointD2 b)
    {
        // Uses IEEE double division, so a zero component in b yields an infinite or NaN coordinate
        // rather than an exception.
        return new PointD2(a.x / b.x, a.y / b.y);
    }

    public static boolean almostEquals(PointD2 point1, PointD2 point2)
    {
        // Each axis must differ by strictly less than 1E-13 in absolute terms, whatever the
        // magnitude of the coordinates.
        return MathHelper.abs(point1.x - point2.x) < 1E-13 && MathHelper.abs(point1.y - point2.y) < 1E-13;
    }

    @Override
    public String toString() {
        return StringUtils.format(Culture.getFormatCulture(), "{{X={0}, Y={1}}}", new Object[]{Double.valueOf(this.x), Double.valueOf(this.y)});
    }

    public void copyTo(PointD2 dest)
    {
        dest.x = x;
        dest.y = y;
    }

    public PointD2 copy()
    {
        PointD2 dest = new PointD2();
        copyTo(dest);
        return dest;
    }

    private boolean isEqualTo(PointD2 other)
    {
        return other.x == this.x && other.y == this.y;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
       if (!(obj instanceof PointD2))
            return false;
        return isEqualTo((PointD2) obj);
    }

    @Override
    public int hashCode() {
        // Combines the component hashes with XOR, so a point and its mirror (y, x) hash alike.
        return DoubleChecks.getHashCode(this.x) ^ DoubleChecks.getHashCode(this.y);
    }

    @Override
    public Object Clone()
    {
        return this.copy();
    }

    @Override
    public void CloneTo(Object dest)
    {
        this.copyTo((PointD2)dest);
    }
}
