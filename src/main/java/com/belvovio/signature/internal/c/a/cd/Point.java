/*
 * An integer X/Y point compared by coordinates rather than identity, with copying through CloneTo
 * and Clone.
 */
package com.belvovio.signature.internal.c.a.cd;

import com.belvovio.signature.internal.c.a.cd.internal.lang.ValueType;

public class Point extends ValueType<Point>
{
    /**
     * Shared default of (0, 0). getEmpty hands out clones, so this instance itself never leaves
     * the class.
     */
    private static final Point empty = new Point();
    private int posX;
    private int posY;

    public Point()
    {
    }

    public Point(int x, int y)
    {
        posX = x;
        posY = y;
    }

    public static Point getEmpty()
    {
        return empty.Clone();
    }

    public int getX()
    {
        return posX;
    }

    public int getY()
    {
        return posY;
    }

    /**
     * Reads both arguments' fields directly, so both must be non-null.
     */
    public static boolean op_Equality(Point left, Point right)
    {
        return left.posX == right.posX && left.posY == right.posY;
    }

    public static boolean op_Inequality(Point left, Point right)
    {
        return !op_Equality(left, right);
    }

    @Override
    public boolean equals(Object obj)
    {
        if (!com.belvovio.signature.internal.c.a.cd.internal.lang.TypeCast.isInstance(obj, Point.class)) return false;
        Point other = com.belvovio.signature.internal.c.a.cd.internal.lang.TypeCast.cast(obj, Point.class);
        return other.getX() == this.getX() && other.getY() == this.getY();
    }

    /**
     * XOR of the coordinates: (1, 2) and (2, 1) both hash to 3, while equal points always hash
     * alike.
     */
    @Override
    public int hashCode()
    {
        return (int) (posX ^ posY);
    }

    @Override
    public String toString()
    {
        return com.belvovio.signature.internal.c.a.cd.internal.common.PathHelper.format(com.belvovio.signature.internal.c.a.cd.internal.globalization.CultureInfo.getInvariantCulture(), "{{X={0}, Y={1}}}", new Object[]{com.belvovio.signature.internal.c.a.cd.internal.lang.TypeCast.box(posX), com.belvovio.signature.internal.c.a.cd.internal.lang.TypeCast.box(posY)});
    }

    /**
     * Overwrites both coordinates of the target; Clone uses it on a fresh Point.
     */
    public void CloneTo(Point obj) {
        obj.posX = posX;
        obj.posY = posY;
    }

    @Override
    public Point Clone() {
        Point obj = new Point();
        CloneTo(obj);
        return obj;
    }
}
