/*
 * Holds a mutable integer point with conversions from sizes, packed 32-bit words and float points,
 * plus static helpers that return new instances. setX, setY and offset change the object in place,
 * while add, subtract and the op_ methods only read their arguments. Copies go through CloneTo,
 * which Clone and getEmpty rely on.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing5;

import com.belvovio.signature.internal.c.a.pd.internal.common.Attribute2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.globalization.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.DpiConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.structs.DisposableBase;

@Attribute2
public class Point2 extends DisposableBase<Point2>
{
    static final String TO_STRING_FORMAT = "{{X={0}, Y={1}}}";
    /**
     * Shared zero point; getEmpty hands out clones of it, so callers cannot alter this instance
     * through the setters.
     */
    private static final Point2 EMPTY = new Point2();
    private int x;
    private int y;

    public Point2()
    {
    }

    public Point2(int x, int y)
    {
        this.x = x;
        this.y = y;
    }

    public Point2(Size2 size)
    {
        this.x = size.getWidth();
        this.y = size.getHeight();
    }

    /**
     * The low 16 bits become x and the high 16 bits become y, each cast to short so values above
     * 0x7FFF turn negative. For 0xFFFF0001, LowWord gives 1, so x = 1, and HighWord gives 0xFFFF,
     * which the cast makes y = -1.
     */
    public Point2(int dword)
    {
        this.x = (short) LowWord(dword);
        this.y = (short) HighWord(dword);
    }

    public static Point2 getEmpty()
    {
        return EMPTY.Clone();
    }

    public boolean isEmpty()
    {
        return x == 0 && y == 0;
    }

    public int getX()
    {
        return x;
    }

    public void setX(int x)
    {
        this.x = x;
    }

    public int getY()
    {
        return y;
    }

    public void setY(int y)
    {
        this.y = y;
    }

    public static Point2 add(Point2 pt, Size2 sz)
    {
        return new Point2(pt.getX() + sz.getWidth(), pt.getY() + sz.getHeight());
    }

    public static Point2 subtract(Point2 pt, Size2 sz)
    {
        return new Point2(pt.getX() - sz.getWidth(), pt.getY() - sz.getHeight());
    }

    public static Point2 ceiling(PointF2 value)
    {
        return new Point2((int) MathUtils.ceiling(value.getX()), (int) MathUtils.ceiling(value.getY()));
    }

    public static Point2 round(PointF2 value)
    {
        return new Point2(DpiConverter.round(value.getX()), DpiConverter.round(value.getY()));
    }

    /**
     * The cast drops the fraction toward zero, so 2.9 gives 2 and -2.9 gives -2.
     */
    public static Point2 truncate(PointF2 value)
    {
        return new Point2((int) value.getX(), (int) value.getY());
    }

    public static Point2 op_Addition(Point2 pt, Size2 sz)
    {
        return Point2.add(pt, sz);
    }

    public static Point2 op_Subtraction(Point2 pt, Size2 sz)
    {
        return Point2.subtract(pt, sz);
    }

    /**
     * Both arguments are dereferenced, so a null on either side throws NullPointerException;
     * isEquals is the null-tolerant form.
     */
    public static boolean op_Equality(Point2 left, Point2 right)
    {
        return left.getX() == right.getX() && left.getY() == right.getY();
    }

    public static boolean op_Inequality(Point2 left, Point2 right)
    {
        return !op_Equality(left, right);
    }

    public static Size2 to_Size(Point2 p)
    {
        return new Size2(p.getX(), p.getY());
    }

    public static PointF2 to_PointF(Point2 value)
    {
        return new PointF2(value.getX(), value.getY());
    }

    public void offset(Point2 p)
    {
        offset(p.getX(), p.getY());
    }

    public void offset(int dx, int dy)
    {
        this.x += dx;
        this.y += dy;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj == this)
        {
            return true;
        }

        // instanceof rejects null and lets a subclass instance compare equal when its coordinates
        // match.
        if (!(obj instanceof Point2))
        {
            return false;
        }

        Point2 comp = (Point2) obj;
        return comp.getX() == this.getX() && comp.getY() == this.getY();
    }

    @Override
    public int hashCode()
    {
        // Equal points get equal hashes, but collisions are common: (1, 2) and (2, 1) both give 3,
        // and every (n, n) gives 0 like the empty point.
        return x ^ y;
    }

    @Override
    public String toString()
    {
        return StringFormatter.format(CultureInfo2.getCurrent(), TO_STRING_FORMAT, new Object[]{x, y});
    }

    private static int LowWord(int dWord)
    {
        return dWord & 0xffff;
    }

    private static int HighWord(int dWord)
    {
        // The arithmetic shift copies the sign bit into the top half, so the mask is needed to
        // keep only the original high 16 bits.
        return (dWord >> 16) & 0xffff;
    }

    @Override
    public void CloneTo(final Point2 point2)
    {
        point2.x = x;
        point2.y = y;
    }

    @Override
    public Point2 Clone()
    {
        Point2 point2 = new Point2();
        CloneTo(point2);
        return point2;
    }

    public static boolean isEquals(Point2 p1, Point2 p2)
    {

        // Both null, or the same object, counts as equal; a null p1 alone gives false, and a null
        // p2 is rejected by equals through instanceof.
        if (p1 == p2) return true;
        if (p1 == null) return false;
        return p1.equals(p2);
    }
}
