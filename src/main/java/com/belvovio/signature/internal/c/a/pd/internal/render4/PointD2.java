/*
 * Mutable pair of doubles. The static helpers compare it with the DoubleComparer tolerance instead
 * of exact equality.
 */
package com.belvovio.signature.internal.c.a.pd.internal.render4;

import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DoubleComparer;

/**
 * The double value-pair class.
 */
public  class PointD2 implements ValueObject {
    private double x;
    private double y;

    public PointD2(double x, double y)
    {
        setX(x);
        setY(y);
    }

    /**
     * Both coordinates must pass DoubleComparer; both arguments must be non-null.
     */
    public static boolean isEqual(PointD2 pair1, PointD2 pair2)
    {
        return DoubleComparer.isEqual(pair1.getX(), pair2.getX()) &&
               DoubleComparer.isEqual(pair1.getY(), pair2.getY());
    }

    public static boolean isNotEqual(PointD2 pair1, PointD2 pair2)
    {
        return !isEqual(pair1, pair2);
    }

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }
}
