/*
 * Raw comparator that orders Point2 values by x alone through Int32.compare, so points with equal
 * x compare as equal whatever their y.
 */
package com.belvovio.signature.internal.geometry.internal.nn;

import com.belvovio.signature.internal.arrayutil.Int32;

import java.util.Comparator;

public class PointXComparator implements Comparator
{
    public int compareX(Point2 i, Point2 j)
    {
        return Int32.compare(i.x, j.x);
    }

    @Override
    public int compare(Object i, Object j)
    {
        // Both arguments are cast, so anything other than a Point2 throws ClassCastException.
        return compareX((Point2)i, (Point2)j);
    }
}
