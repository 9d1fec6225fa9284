/*
 * Converts public points into internal FloatPoint values by copying their x and y coordinates. The
 * array form maps each element through convertPointF.
 */
package com.belvovio.signature.internal.c.a.i.internal.utils;

import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.graphics.FloatPoint;

/**
 * Converts public points into internal points.
 *
 * @see FloatPoint
 * @see PointF
 */
public final class PointConverter
{
    /**
     * A null array gives null; otherwise the result has the same length and order as the input.
     */
    public static FloatPoint[] convertPoints(PointF[] points)
    {
        FloatPoint[] result = null;
        if (points != null)
        {
            result = new FloatPoint[points.length];
            for (int i = 0; i < points.length; i++)
                result[i] = convertPointF(points[i]);
        }

        return result;
    }

    public static FloatPoint convertPointF(PointF point)
    {
        return new FloatPoint(point.getX(), point.getY());
    }


    public static FloatPoint convertPoint(Point point)
    {
        return new FloatPoint(point.getX(), point.getY());
    }

    private PointConverter() { }
}
