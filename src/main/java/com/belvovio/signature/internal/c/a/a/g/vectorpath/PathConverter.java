package com.belvovio.signature.internal.c.a.a.g.vectorpath;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.PointF2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.drawing.engine.core.imaging.delegates.Functions.Func1;
import com.belvovio.signature.internal.c.a.a.g.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * Path data values converter.
 */
public final class PathConverter
{
    /**
     * Converts PointF struct to the Point struct for the path data.
     * 
     * @param points
     *            The points.
     * @return The converted points.
     */
    public static Point2[] fromPathPoints(final PointF2[] points)
    {
        // Checked up front so a null array fails with the parameter name rather than inside the
        // loop.
        if (points == null)
        {
            throw new ArgumentNullException2("points");
        }

        // The result keeps the source order and length; an empty array gives an empty array.
        return convertArray(points, new Func1<PointF2, Point2>()
        {
            @Override
            public Point2 invoke(PointF2 sourceItem)
            {
                return fromPoint(sourceItem);
            }

            @Override
            public String getDelegateId()
            {
                return "Aspose.Imaging.FileFormats.Core.VectorPaths.PathPointConverter.FromPathPoint(Aspose.CAD.PointF)";
            }
        }, new Point2[] {});
    }

    /**
     * Converts Point struct to the PointF structure for the path data.
     * 
     * @param points
     *            The points.
     * @return The converted points.
     */
    public static PointF2[] toPathPoints(final Point2[] points)
    {
        if (points == null)
        {
            throw new ArgumentNullException2("points");
        }

        return convertArray(points, new Func1<Point2, PointF2>()
        {
            @Override
            public PointF2 invoke(Point2 sourceItem)
            {
                return toPoint(sourceItem);
            }

            @Override
            public String getDelegateId()
            {
                return "Aspose.Imaging.FileFormats.Core.VectorPaths.PathPointConverter.ToPathPoint(Aspose.CAD.Point)";
            }
        }, new PointF2[] {});
    }

    private static Point2 fromPoint(PointF2 point)
    {
        // The encoded point takes Y first and X second. toPoint swaps them back the same way, so
        // the two stay inverse only while both keep this order.
        return new Point2(encodeCoordinate(point.getY()), encodeCoordinate(point.getX()));
    }

    private static PointF2 toPoint(Point2 point)
    {
        return new PointF2(decodeCoordinate(point.getY()), decodeCoordinate(point.getX()));
    }

    /**
     * Encodes a coordinate as a fixed-point value: the integer part in the high byte,
     * the fraction in the low 24 bits.
     */
    static int encodeCoordinate(float coordinate)
    {
        // The fraction above the floor is kept in the low 24 bits. For example, 0.5 gives about
        // 0x007FFFFF, 1.0 gives 0x01000000, and 2.5 gives about 0x027FFFFF.
        return TypeUtils.toInt(MathHelper.floor(coordinate)) << 24
                | TypeUtils.toInt((0xffffff * (coordinate - (float) MathHelper.floor(coordinate))));
    }

    static float decodeCoordinate(int coordinate)
    {
        // The signed shift makes a high byte of 0x80 or more decode as negative.
        int integerPart = (coordinate >> 24);
        // An integer part of exactly 1 ignores the low 24 bits, so 0x01000000 decodes to 1.0.
        // Otherwise 0x00800000 decodes to about 0.5 (0x800000 / 0xFFFFFF).
        return integerPart + (integerPart == 1 ? 0 : ((coordinate & 0xffffff) / (float)0xffffff));
    }

    private static <T1, T2> T2[] convertArray(T1[] source, Func1<T1, T2> converter, T2[] emptyInstance)
    {
        final List<T2> points = new LinkedList<T2>();
        for (T1 sourcePoint : source)
        {
            points.add(converter.invoke(sourcePoint));
        }

        // emptyInstance only fixes the element type of the result; for an empty source that same
        // array is returned.
        return points.toArray(emptyInstance);
    }
}
