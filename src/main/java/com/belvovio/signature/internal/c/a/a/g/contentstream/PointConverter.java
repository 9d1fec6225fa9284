/*
 * Converts integer points to float points and back, singly, as arrays and as jagged arrays.
 * Float-to-integer conversion rounds each coordinate with MathHelper.round before casting.
 */
package com.belvovio.signature.internal.c.a.a.g.contentstream;

import com.belvovio.signature.internal.shaded.imaging.core.Point2;
import com.belvovio.signature.internal.shaded.imaging.core.PointF2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public final class PointConverter
{
    public static Point2 convertToPoint(PointF2 point)
    {
        // Example: (1.4, 2.6) becomes (1, 3).
        return new Point2(TypeUtils.castToInt(MathHelper.round(point.getX())), TypeUtils.castToInt(MathHelper.round(point.getY())));
    }

    public static Point2[] convertToPointArray(PointF2[] points)
    {
        // pI advances together with the for-each loop, so each output slot matches the input at
        // the same position.
        int pI = 0;
        Point2[] pointB = (Point2[]) SystemArray.toJavaArray(SystemArray.createInstance(TypeUtils.typeOf(Point2.class),
                points.length));
        for (PointF2 current : points)
        {
            pointB[pI++] = new Point2(TypeUtils.castToInt(MathHelper.round(current.getX())),
                    TypeUtils.castToInt(MathHelper.round(current.getY())));
        }
        return pointB;
    }

    public static PointF2 convertToPointF(Point2 point)
    {
        return new PointF2(point.getX(), point.getY());
    }

    public static PointF2[] convertToPointFArray(Point2[] points)
    {
        int pI = 0;

        PointF2[] pointF = (PointF2[]) SystemArray
                .toJavaArray(SystemArray.createInstance(TypeUtils.typeOf(PointF2.class),
                points.length));
        for (Point2 current : points)
        {
            pointF[pI++] = new PointF2(current.getX(), current.getY());
        }
        return pointF;
    }

    public static PointF2[][] convertToPointFJagged(Point2[][] points)
    {
        int pI = 0;
        PointF2[][] pointF = new PointF2[points.length][];
        for (Point2[] current : points)
        {
            // Each inner array is converted separately, so the row lengths of the jagged array are
            // kept.
            pointF[pI++] = convertToPointFArray(current);
        }
        return pointF;

    }
}
