/*
 * Sorts OrientedRect instances ascending by squared end-point distance, so shorter rects come
 * first; compare casts both arguments, so any other type throws ClassCastException.
 */
package com.belvovio.signature.internal.layout.internal.contour;

import com.belvovio.signature.internal.arrayutil.MathUtil;

import java.util.Comparator;

/**
 * Orders oriented rects by the squared distance between their end points.
 */
public class DistanceComparator implements Comparator
{
    public int compareDistance(OrientedRect x, OrientedRect y)
    {
        // Squared length keeps the same order without a square root; end points (0,0) and (3,4)
        // give 25.
        double d1 = MathUtil.pow(x.getX1() - x.getX2(), 2) + MathUtil.pow(x.getY1() - x.getY2(), 2);
        double d2 = MathUtil.pow(y.getX1() - y.getX2(), 2) + MathUtil.pow(y.getY1() - y.getY2(), 2);

        if (d1 > d2) return 1;

        if (d1 < d2) return -1;

        return 0;

    }

    @Override
    public int compare(Object o, Object o1)
    {
        return  compareDistance((OrientedRect) o, (OrientedRect) o1);
    }
}
