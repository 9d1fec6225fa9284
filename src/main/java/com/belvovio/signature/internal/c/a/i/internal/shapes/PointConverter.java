/*
 * Converts arrays of floating-point points to packed fixed-point points and back. toPoints and
 * toPointFs reject a null array, then pass a per-element selector to convertArray, which collects
 * the results in source order into a new array of the target type. Each coordinate is packed by
 * packFloat or unpacked by unpackFloat.
 */
package com.belvovio.signature.internal.c.a.i.internal.shapes;

import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.delegates.Delegates;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

import java.util.LinkedList;
import java.util.List;

public final class PointConverter {

    private static final int RGB_MASK = 0xffffff;

    /**
     * Defeat Constructor.
     */
    private PointConverter() {
    }

    /**
     * Convert floating-point points to fixed-point points.
     *
     * @param points Points.
     * @return Points in fixed-point form.
     */
    public static Point[] toPoints(PointF[] points) {
        if (points == null) {
            throw new ArgumentNullException("points");
        }

        // Elements are not checked, so a null entry fails inside toPoint when its coordinates are
        // read.
        return convertArray(points, new Delegates.Selector2<PointF, Point>() {
            @Override
            public Point invoke(PointF value) {
                return PointConverter.toPoint(value);
            }
        }, new Point[0]);
    }

    /**
     * Convert fixed-point points to floating-point points.
     *
     * @param points Points.
     * @return Points in floating-point form.
     */
    public static PointF[] toPointFs(Point[] points) {
        if (points == null) {
            throw new ArgumentNullException("points");
        }

        return convertArray(points, new Delegates.Selector2<Point, PointF>() {
            @Override
            public PointF invoke(Point value) {
                return PointConverter.toPointF(value);
            }
        }, new PointF[0]);
    }

    // The fixed-point form keeps the vertical coordinate first.
    private static Point toPoint(PointF value) {
        return new Point(packFloat(value.getY()), packFloat(value.getX()));
    }

    private static PointF toPointF(Point point) {
        // Reads getY first, matching toPoint, which stores the packed vertical coordinate first.
        return new PointF(unpackFloat(point.getY()), unpackFloat(point.getX()));
    }

    // Integer part in the high 8 bits, fraction above the floor in the low 24 bits.
    public static int packFloat(float value) {
        // Only integer parts from -128 to 127 fit the 8-bit field; larger ones lose their high
        // bits in the shift. For -0.25 the floor is -1, which fills the high byte, and the
        // fraction 0.75 goes into the low 24 bits.
        return ((int) Math.floor((double) value) << 24)
                | TypeHelper.toInt(0xffffff * (value - (float) Math.floor((double) value)));
    }

    public static float unpackFloat(int bits) {
        // The arithmetic shift keeps the sign of the 8-bit integer part, so the -0.25 example
        // unpacks to -1 plus about 0.75.
        int integerPart = bits >> 24;
        return integerPart + (integerPart == 1 ? 0 : (bits & RGB_MASK) / (float) RGB_MASK);
    }

    private static <T1, T2> T2[] convertArray(T1[] source, Delegates.Selector2<T1, T2> selector, T2[] target) {
        List list = new LinkedList();
        for (Object item : source) {
            list.add(((Delegates.Selector2<T1, T2>) selector).invoke((T1) item));
        }
        // A zero-length target makes toArray allocate a new array of the target's runtime type
        // sized to the list; an empty source returns that target itself.
        return ((List<T2>) list).toArray(target);
    }
}
