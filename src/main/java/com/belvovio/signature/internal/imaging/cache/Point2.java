package com.belvovio.signature.internal.imaging.cache;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.CloneableBase;
import com.belvovio.signature.internal.bundled.engine.imaging.internal.globalization.CultureInfo;
import com.belvovio.signature.internal.bundled.engine.imaging.system.SerializableAttribute;

/// Represents an ordered pair of integer x- and y-coordinates that defines a point in a two-dimensional plane.
@SerializableAttribute
public class Point2 extends CloneableBase
{
    /// Format of the string representation.
    static final String toStringFormat = "{{X={0}, Y={1}}}";
    /**
     * getEmpty returns a copy of this instance, not the instance itself.
     */
    private static final Point2 empty = new Point2();
    private int pointX;
    private int pointY;

    /// Initializes a new instance of the <see cref="Point"/> class at the origin.
    public Point2()
    {
    }

    /// Initializes a new instance of the <see cref="Point"/> class with the specified coordinates.
    /// <param name="x">The horizontal position of the point.</param>
    /// <param name="y">The vertical position of the point.</param>
    public Point2(int x, int y)
    {
        this.pointX = x;
        this.pointY = y;
    }

    /// Initializes a new instance of the <see cref="Point"/> class from the width and height of a size.
    public Point2(Size2 size)
    {
        this.pointX = size.getWidth();
        this.pointY = size.getHeight();
    }

    /// Initializes a new instance of the <see cref="Point"/> class from a packed value:
    /// the low 16 bits give x and the high 16 bits give y.
    public Point2(int dw)
    {
        // The short casts sign-extend each 16-bit half. For example, 0xFFFF0001 gives x 1 and y
        // -1.
        this.pointX = (short) lowWord(dw);
        this.pointY = (short) highWord(dw);
    }

    /// <see cref="Point"/> that has x- and y-coordinates set to 0.
    public static Point2 getEmpty()
    {
        return empty.copy();
    }

    /// true if both <see cref="X"/> and <see cref="Y"/> are 0; otherwise, false.
    public boolean isEmpty()
    {
        return this.pointX == 0 && this.pointY == 0;
    }

    /// Gets or sets the x-coordinate of this <see cref="Point"/>.
    public int getX()
    {
        return this.pointX;
    }

    public void setX(int value)
    {
        this.pointX = value;
    }

    /// Gets or sets the y-coordinate of this <see cref="Point"/>.
    public int getY()
    {
        return this.pointY;
    }

    public void setY(int value)
    {
        this.pointY = value;
    }

    /// Adds the specified <see cref="Size"/> to the specified <see cref="Point"/>.
    /// <param name="pt">The <see cref="Point"/> to add.</param>
    /// <param name="sz">The <see cref="Size"/> to add.</param>
    /// <returns>The <see cref="Point"/> that is the result of the addition operation.</returns>
    public static Point2 add(Point2 pt, Size2 sz)
    {
        return new Point2(pt.getX() + sz.getWidth(), pt.getY() + sz.getHeight());
    }

    /**

     Subtracts the specified <see cref="Size"/> from the specified <see cref="Point"/>.

     @param pt The point to subtract <paramref name="sz"/> from.
     @param sz The size to subtract from <paramref name="pt"/>.

     @return The point that is the result of the subtraction operation.

     */
    public static Point2 subtract(Point2 pt, Size2 sz)
    {
        return new Point2(pt.getX() - sz.getWidth(), pt.getY() - sz.getHeight());
    }

    /// Converts a <see cref="PointF"/> to a <see cref="Point"/> by rounding the values of the <see cref="PointF"/>.
    /// <param name="pt">The <see cref="PointF"/> to convert.</param>
    /// <returns>The <see cref="Point"/> this method converts to.</returns>
    public static Point2 fromPointFRound(PointF2 pt)
    {
        // Round, truncate and cast differ only for fractional values. Truncate and cast both drop
        // the fraction toward zero, so -1.7 becomes -1.
        return new Point2((int) MathUtils.round((double) pt.getX()), (int) MathUtils.round((double) pt.getY()));
    }

    /// Converts a <see cref="PointF"/> to a <see cref="Point"/> by truncating the values of the <see cref="PointF"/>.
    /// <param name="pt">The <see cref="PointF"/> to convert.</param>
    /// <returns>The <see cref="Point"/> this method converts to.</returns>
    public static Point2 fromPointFTruncate(PointF2 pt)
    {
        return new Point2((int) MathUtils.truncate(pt.getX()), (int) MathUtils.truncate(pt.getY()));
    }

    /// Converts a <see cref="PointF"/> to a <see cref="Point"/> by the simple cast.
    /// <param name="pt">The <see cref="PointF"/> to convert.</param>
    /// <returns>The <see cref="Point"/> this method converts to.</returns>
    public static Point2 fromPointFCast(PointF2 pt)
    {
        return new Point2((int) pt.getX(), (int) pt.getY());
    }

    /// Adds the specified <see cref="Size"/> to the specified <see cref="Point"/> and return new <see cref="Point"/>.
    /// <param name="pt">The <see cref="Point"/> to add.</param>
    /// <param name="sz">The <see cref="Size"/> to add.</param>
    /// <returns>The <see cref="Point"/> that is the result of the addition operation.</returns>
    public static Point2 addCopy(Point2 pt, Size2 sz)
    {
        // Same result as add, which already builds a new point; the copies leave the arguments
        // untouched.
        return add(pt.copy(), sz.copy());
    }

    /// Subtracts the specified <see cref="Size"/> from the specified <see cref="Point"/> and return new <see cref="Point"/>.
    /// <param name="pt">The point to subtract <paramref name="sz"/> from.</param>
    /// <param name="sz">The size to subtract from <paramref name="pt"/>.</param>
    /// <returns>The point that is the result of the subtraction operation.</returns>
    public static Point2 subtractCopy(Point2 pt, Size2 sz)
    {
        return subtract(pt.copy(), sz.copy());
    }

    /// Checks whether both points have the same coordinates.
    /// <param name="o1">The p1.</param>
    /// <param name="o2">The p2.</param>
    public static boolean coordsEqual(Point2 o1, Point2 o2)
    {
        // Both arguments must be non-null.
        return o1.pointX == o2.pointX && o1.pointY == o2.pointY;
    }

    /// Checks whether the points have different coordinates.
    /// <param name="o1">The p1.</param>
    /// <param name="o2">The p2.</param>
    public static boolean coordsNotEqual(Point2 o1, Point2 o2)
    {
        return !Point2.coordsEqual(o1, o2);
    }

    public static Size2 toSize(Point2 point)
    {
        return new Size2(point.getX(), point.getY());
    }

    public static PointF2 toPointF(Point2 point)
    {
        return new PointF2(point.getX(), point.getY());
    }

    public void setLocation(Point2 point)
    {
        setX(point.getX());
        setY(point.getY());
    }

    public void offsetBy(int dx, int dy)
    {
        // Sums wrap around on int overflow; nothing is checked.
        setX(getX() + dx);
        setY(getY() + dy);
    }

    // <summary>
    // Tests to see whether the specified object is a <see cref="Point"/> with the same location as this <see cref="Point"/>.
    // </summary>
    // <param name="obj">The <see cref="Object"/> to test.</param>
    // <returns>true if <paramref name="obj"/> is a <see cref="Point"/> and has the same location as this <see cref="Point"/>; otherwise, false.</returns>
    @Override
    public boolean equals(Object obj)
    {
        // instanceof also accepts subclasses, and null gives false.
        if (!(obj instanceof Point2))
        {
            return false;
        }

        Point2 comp = (Point2) obj;

        return comp.getX() == getX() &&
            comp.getY() == getY();
    }

    /// Returns a hash code for this <see cref="Point"/> structure.
    /// <returns>An integer value that specifies a hash value for this <see cref="Point"/> structure.</returns>
    @Override
    public int hashCode()
    {
        // XOR makes (1, 2) and (2, 1) share a hash, which is still consistent with equals.
        return pointX ^ pointY;
    }

    /// Converts this <see cref="Point"/> to a human-readable string.
    /// <returns>A string that represents this <see cref="Point"/>.</returns>
    @Override
    public String toString()
    {
        // Uses the default culture so the text does not follow the current thread's culture.
        return StringFormatter.formatWithProvider(
            CultureInfo.getDefaultCulture(),
            Point2.toStringFormat,
            new Object[] {pointX, pointY});
    }

    private static int lowWord(int number)
    {
        // Masking keeps the lower 16 bits as an unsigned value; the constructor restores the sign.
        return (number) & 0xFFFF;
    }

    private static int highWord(int number)
    {
        // An arithmetic shift followed by the mask yields the upper 16 bits without sign
        // extension.
        return ((number) >> 16) & 0xFFFF;
    }

    public void copyTo(Point2 target)
    {
        target.pointX = this.pointX;
        target.pointY = this.pointY;
    }

    public Point2 copy()
    {
        Point2 temp = new Point2();
        this.copyTo(temp);
        return temp;
    }

    @Override
    public Object clone()
    {
        return this.copy();
    }

    public static boolean equalsValue(Point2 lhs, Point2 rhs)
    {
        return lhs.equals(rhs);
    }

    @Override
    public Object Clone()
    {
        return copy();
    }

    @Override
    public void CloneTo(Object target)
    {
        // A target that is not a Point2 fails with ClassCastException.
        copyTo(((Point2) (target)));
    }
}
