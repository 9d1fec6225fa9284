/*
 * Mutable pair of int coordinates. The static helpers compare both coordinates exactly, and both
 * arguments must be non-null.
 */
package com.belvovio.signature.internal.c.a.pd.internal.render4;

/**
 * The int point object.
 */
public  class IntPoint implements ValueObject {
    private int x;
    private int y;

    public IntPoint(int x, int y)
    {
        setX(x);
        setY(y);
    }

    /**
     * Equal only when both X and Y match exactly; for example, (1,2) and (1,3) differ.
     */
    public static boolean isEqual(IntPoint point, IntPoint point2)
    {
        return point.getX() == point2.getX() &&
               point.getY() == point2.getY();
    }

    public static boolean isNotEqual(IntPoint point, IntPoint point2)
    {
        return !isEqual(point, point2);
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }
}
