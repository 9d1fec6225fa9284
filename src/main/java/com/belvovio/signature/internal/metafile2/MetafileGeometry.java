/*
 * Turns figure geometry into flat integer point arrays and maps font charset bytes to encodings.
 * toBezierPoints walks a figure's subpaths, and rangeToPoints picks a conversion by subpath type.
 * Bezier subpaths are sampled into polylines by flattenBezier, which uses bezierPoint for each
 * sample and distance to choose the sampling density. All members are static and share no state.
 */
package com.belvovio.signature.internal.metafile2;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.PointF2;
import com.belvovio.signature.internal.cad.core.api.common.helpers.ValueFactory;
import com.belvovio.signature.internal.core.imaging.drawing.graphics.exceptions.ArgumentException2;
import com.belvovio.signature.internal.core.imaging.drawing.graphics.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.a.g.contentstream.PointConverter;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.imaging.core.drawing.graphics.figures.BezierPath;
import com.belvovio.signature.internal.imaging.core.drawing.graphics.figures.Polyline;
import com.belvovio.signature.internal.core.imaging.drawing.graphics.segments.RectangleSegment;
import com.belvovio.signature.internal.core.imaging.drawing.graphics.shapes.Figure;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RangeSet;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public final class MetafileGeometry {
    /**
     * Evaluates the cubic Bernstein form (1-t)^3*P0 + 3(1-t)^2*t*P1 + 3(1-t)*t^2*P2 + t^3*P3 for
     * each axis. At t=0 the result is the start point and at t=1 the end point. At t=0.5 the
     * weights are 1/8, 3/8, 3/8 and 1/8.
     */
    private static PointF2 bezierPoint(double t, PointF2 start, PointF2 control1, PointF2 control2, PointF2 end) {
        PointF2 temp_1 = new PointF2();
        double t_cub = t * t * t;
        double t_sq = t * t;
        double t_inv_sq = (1 - t) * (1 - t);
        double t_inv_cub = (1 - t) * (1 - t) * (1 - t);
        temp_1.setX((float) ((t_inv_cub * start.getX()) + (3 * t_inv_sq * t
                * control1.getX()) + (3 * (1 - t) * t_sq * control2.getX()) + t_cub * end.getX()));
        temp_1.setY((float) ((t_inv_cub * start.getY()) + (3 * t_inv_sq * t
                * control1.getY()) + (3 * (1 - t) * t_sq * control2.getY()) + t_cub * end.getY()));
        return temp_1;
    }

    /**
     * Input must hold 3n+1 points, and each curve after the first reuses the previous end point as
     * its start. For example, 7 points give 2 curves. An empty array fails the check because
     * (0-1)%3 is -1. A single point passes with zero curves and yields an empty array.
     */
    public static PointF2[] flattenBezier(PointF2[] points) {
        if ((points.length - 1) % 3 != 0) {
            throw new ArgumentException2(StringUtils.concat(new String[]{"The number of points is not correct, count= ", NumberFormatter.formatInt(points.length), " The count MUST be one more than three times the number of curves to be drawn, because each Bezier curve requires two control points and an endpoint, and the initial curve requires an additional starting point."}));
        }
        int num_curves = (points.length - 1) / 3;
        ItemList2<PointF2> list = new ItemList2<PointF2>();
        PointF2 p0 = points[0].copy();
        int index = 1;
        for (int i = 0; i < num_curves; i++) {
            PointF2 p1 = points[index++].copy();
            PointF2 p2 = points[index++].copy();
            PointF2 p3 = points[index++].copy();
            // short curves get a coarser step
            double step = distance(p0, p1) + distance(p1, p2) + distance(p2, p3) < 100 ? 0.1 : 0.01;
            // The half-step slack in the bound keeps the sample near t=1 even after floating-point
            // drift. With step 0.1, t reaches about 0.9999999999999999 after ten additions and is
            // still sampled, while the next value, about 1.1, stops the loop. Consecutive curves
            // both emit their shared joint.
            for (double t = 0; t < 1.0 + step / 2; t += step) {
                list.addItem(bezierPoint(t, p0, p1, p2, p3));
            }
            // The end point becomes the next curve's start point.
            p3.copyTo(p0);
        }
        return (PointF2[]) list.toArray(new PointF2[0]);
    }

    /**
     * Concatenates the points of every subpath in order, without any marker between subpaths.
     */
    public static Point2[] toBezierPoints(Figure path) {
        ItemList2<Point2> temp_4 = new ItemList2<Point2>();
        RangeSet[] subpaths = path.getItems();
        for (int temp_5 = 0; temp_5 < subpaths.length; temp_5++) {
            temp_4.addRange(rangeToPoints(subpaths[temp_5]));
        }
        return (Point2[]) temp_4.toArray(new Point2[0]);
    }

    /**
     * Tries Bezier, then polyline, then rectangle. A subpath of any other type contributes an
     * empty array. A rectangle yields its four corners in the order top-left, top-right,
     * bottom-right, bottom-left.
     */
    private static Point2[] rangeToPoints(RangeSet subpath) {
        Point2[] points = new Point2[0];
        BezierPath temp_6 = TypeUtils.cast(subpath, BezierPath.class);
        if (temp_6 != null) {
            return PointConverter.convertToBArray(flattenBezier(temp_6.getPoints()));
        }
        Polyline temp_9 = TypeUtils.cast(subpath, Polyline.class);
        if (temp_9 != null) {
            return PointConverter.convertToBArray(temp_9.getPoints());
        }
        RectangleSegment temp_7 = TypeUtils.cast(subpath, RectangleSegment.class);
        if (temp_7 != null) {
            return PointConverter.convertToBArray(new PointF2[]{temp_7.getTopLeft(), temp_7.getTopRight(), temp_7.getBottomRight(), temp_7.getBottomLeft()});
        }
        return points;
    }

    /**
     * Euclidean distance; for example, (0,0) to (3,4) gives 5.
     */
    private static double distance(PointF2 p1, PointF2 p2) {
        double dx = p2.getX() - p1.getX();
        double dy = p2.getY() - p1.getY();
        return MathHelper.sqrt(dx * dx + dy * dy);
    }

    // Maps a font charset byte to the encoding of its code page.
    public static AsciiEncoding getCharset(byte charset) {
        // The mask turns the signed byte into 0..255, so (byte)238, stored as -18, matches case
        // 238.
        switch (charset & 255) {
            case 0:
                return ValueFactory.ofIndex(1252);

            // Both 238 and 1 select the same encoding.
            case 238:
            case 1:
                return ValueFactory.ofIndex(1250);

            case 178:
                return ValueFactory.ofIndex(1256);

            case 186:
                return ValueFactory.ofIndex(1257);

            case 77:
                return ValueFactory.ofName("macintosh");

            case 255:
                return ValueFactory.ofIndex(437);

            case 204:
                return ValueFactory.ofIndex(1251);

            case 2:
                return ValueFactory.ofName("iso-8859-1");

            case 161:
                return ValueFactory.ofIndex(1253);

            case 162:
                return ValueFactory.ofIndex(1254);

            case 163:
                return ValueFactory.ofIndex(1258);

            case 177:
                return ValueFactory.ofIndex(1255);

            case 222:
                return ValueFactory.ofIndex(874);

            case 128:
                return ValueFactory.ofIndex(932);

            case 134:
                return ValueFactory.ofIndex(936);

            case 136:
                return ValueFactory.ofIndex(950);

            case 129:
                return ValueFactory.ofIndex(949);

            case 130:
                return ValueFactory.ofIndex(1361);

            default:
                // Any unlisted value, such as 3, is rejected with the original signed byte in the
                // exception.
                throw new ArgumentOutOfRangeException2("charset", Byte.valueOf(charset), null);

        }
    }
}
