/*
 * Turns figures and Bezier curves into flat point lists, and separately maps a font charset byte
 * to a text encoding. flattenFigure walks a figure's shapes in order and appends each shape's
 * points, rounded to integers, so one figure becomes a single polyline array. Bezier shapes go
 * through flattenBezier, which measures each curve's control polygon with distance to pick a step
 * size and evaluates cubicPoint at each step. Polygons pass through their own points and
 * rectangles become their four corners. The helpers hold no state, and encodingForCharset shares
 * nothing with the geometry code.
 */
package com.belvovio.signature.internal.c.a.i.internal.wmfrecord;

import com.belvovio.signature.internal.c.a.i.Figure;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.c.a.i.Shape;
import com.belvovio.signature.internal.core.graphics.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.core.graphics.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.geometry2.PointConverter;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.graphics.imaging.internal.codepage.CodePageEncodings;
import com.belvovio.signature.internal.c.a.i.shapes.BezierShape;
import com.belvovio.signature.internal.c.a.i.shapes.PolygonShape;
import com.belvovio.signature.internal.c.a.i.shapes.RectangleShape;
import com.belvovio.signature.internal.core.graphics.imaging.system.collections.Generic.List;

public final class FlattenUtil {
    private FlattenUtil() {
    }

    // Point of a cubic Bezier curve at parameter t
    private static PointF cubicPoint(double t, PointF p1, PointF p2, PointF p3, PointF p4) {
        // Bernstein form of the cubic: the weights (1-t)^3, 3(1-t)^2 t, 3(1-t) t^2 and t^3 sum to
        // 1, so t = 0 yields p1 and t = 1 yields p4. At t = 0.5 the weights are 0.125, 0.375,
        // 0.375 and 0.125. Math runs in double and is cast to float per axis.
        PointF result = new PointF();
        double t3 = t * t * t;
        double t2 = t * t;
        double t1 = (1 - t);
        double t13 = t1 * t1 * t1;
        double t12 = t1 * t1;
        result.setX((float) (t13 * p1.getX() + 3 * t12 * t * p2.getX() + 3 * t1 * t2 * p3.getX() + t3 * p4.getX()));
        result.setY((float) (t13 * p1.getY() + 3 * t12 * t * p2.getY() + 3 * t1 * t2 * p3.getY() + t3 * p4.getY()));
        return result;
    }

    public static PointF[] flattenBezier(PointF[] points) {
        // The array must hold one shared start point plus three points per curve, i.e. 3n + 1
        // entries: 4 gives one curve, 7 gives two. An empty array fails here too, since -1 % 3 is
        // -1 in Java. A single point passes and yields an empty result.
        if (((points.length - 1) % 3) != 0) {
            throw new ArgumentException(StringFormatter.concat(new String[]{"The number of points is incorrect: count = ", IntParser.toString(points.length), ". ", "Each Bezier curve requires 4 point: 2 reference points, an endpoint and an additional starting point for the initial curve."}));
        }

        int curveCount = (points.length - 1) / 3;
        List points1 = new List();
        // Points are cloned so the loop can overwrite startPoint without touching the caller's
        // array.
        PointF startPoint = points[0].Clone();
        int idx = 1;
        for (int i = 0; i < curveCount; i++) {
            PointF cp1 = points[idx++].Clone();
            PointF cp2 = points[idx++].Clone();
            PointF sp = points[idx++].Clone();
            // The control-polygon length bounds the curve's length from above and picks the
            // sampling density.
            double totalLength = distance(startPoint, cp1) + distance(cp1, cp2) + distance(cp2, sp);
            // Under 100 units a step of 0.1 gives 11 samples per curve; otherwise a step of 0.01
            // gives 101.
            double delta = (totalLength < 100) ? 0.1 : 0.01;
            // The half-step slack lets t reach about 1 despite rounding in repeated addition (ten
            // adds of 0.1 give 0.9999999999999999), so each curve's endpoint is sampled. Because t
            // restarts at 0 for every curve, the endpoint of one curve and the start of the next
            // both appear in the output.
            for (double t = 0.0; t < 1 + delta / 2; t += delta)
                points1.addItem(cubicPoint(t, startPoint, cp1, cp2, sp));

            // Copies the endpoint into startPoint so the next curve begins where this one ended.
            sp.CloneTo(startPoint);
        }

        return (PointF[]) points1.toArray(new PointF[0]);
    }

    public static Point[] flattenFigure(Figure figure) {
        List points1 = new List();
        // Points from successive shapes are concatenated in order; nothing marks where one shape
        // ends and the next begins.
        for (Shape shape : figure.getShapes())
            points1.addRange(flattenShape(shape));

        return (Point[]) points1.toArray(new Point[0]);
    }

    private static Point[] flattenShape(Shape shape) {
        // Tests Bezier, then polygon, then rectangle; the first type match decides how the shape
        // is flattened.
        BezierShape bezier = TypeHelper.asType(shape, BezierShape.class);
        if (bezier != null)
            return PointConverter.toRoundedPoints(flattenBezier(bezier.getPoints()));

        PolygonShape poly = TypeHelper.asType(shape, PolygonShape.class);
        if (poly != null)
            return PointConverter.toRoundedPoints(poly.getPoints());

        RectangleShape rect = TypeHelper.asType(shape, RectangleShape.class);
        if (rect != null) {
            // Corners go left-top, right-top, right-bottom, left-bottom; the first corner is not
            // repeated to close the outline.
            return PointConverter.toRoundedPoints((new PointF[]{rect.getLeftTop(), rect.getRightTop(), rect.getRightBottom(), rect.getLeftBottom()}));
        }

        // Any other shape type contributes no points.
        return new Point[0];
    }

    private static double distance(PointF p1, PointF p2) {
        double deltaX = p2.getX() - p1.getX();
        double deltaY = p2.getY() - p1.getY();
        // Euclidean distance; for example, (0,0) to (3,4) gives 5.
        return MathUtils.sqrt(deltaX * deltaX + deltaY * deltaY);
    }

    /**
     * Java bytes are signed, so charset values above 127 need (byte) casts; for example, 128 is
     * stored as -128. Any unlisted value throws ArgumentOutOfRangeException.
     */
    public static Encoding2 encodingForCharset(byte charset) {
        Encoding2 encoding;
        switch (charset) {
            case 0:
                encoding = CodePageEncodings.fromCodePage(1252);
                break;
            case 1:
                encoding = CodePageEncodings.fromCodePage(1250);
                break;
            case 2:
                encoding = CodePageEncodings.fromName("iso-8859-1");
                break;
            case 77:
                encoding = CodePageEncodings.fromName("macintosh");
                break;
            case (byte) 128:
                encoding = CodePageEncodings.fromCodePage(932);
                break;
            case (byte) 129:
                encoding = CodePageEncodings.fromCodePage(949);
                break;
            case (byte) 130:
                encoding = CodePageEncodings.fromCodePage(1361);
                break;
            case (byte) 134:
                encoding = CodePageEncodings.fromCodePage(936);
                break;
            case (byte) 136:
                encoding = CodePageEncodings.fromCodePage(950);
                break;
            case (byte) 161:
                encoding = CodePageEncodings.fromCodePage(1253);
                break;
            case (byte) 162:
                encoding = CodePageEncodings.fromCodePage(1254);
                break;
            case (byte) 163:
                encoding = CodePageEncodings.fromCodePage(1258);
                break;
            case (byte) 177:
                encoding = CodePageEncodings.fromCodePage(1255);
                break;
            case (byte) 178:
                encoding = CodePageEncodings.fromCodePage(1256);
                break;
            case (byte) 186:
                encoding = CodePageEncodings.fromCodePage(1257);
                break;
            case (byte) 204:
                encoding = CodePageEncodings.fromCodePage(1251);
                break;
            case (byte) 222:
                encoding = CodePageEncodings.fromCodePage(874);
                break;
            // Shares code page 1250 with case 1.
            case (byte) 238:
                encoding = CodePageEncodings.fromCodePage(1250);
                break;
            case (byte) 255:
                encoding = CodePageEncodings.fromCodePage(437);
                break;
            default:
                throw new ArgumentOutOfRangeException("charset", Byte.valueOf(charset), null);
        }

        return encoding;
    }
}
