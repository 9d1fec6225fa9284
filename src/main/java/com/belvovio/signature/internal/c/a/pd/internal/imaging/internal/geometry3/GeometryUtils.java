package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.geometry3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encodings.CodePageEncoding;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.IntFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.Encoding2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics2.PathPointUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.GraphicsPath2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PathShape;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.shapes.PolyLine;
import com.belvovio.signature.internal.c.a.pd.internal.shapes.RectangleShape2;
import com.belvovio.signature.internal.c.a.pd.internal.shapes.BezierPath;

/**
 * Stateless helpers that flatten path shapes into points and pick a text encoding from a charset
 * byte.
 */
public final class GeometryUtils {
    private GeometryUtils() {
    }

    /**
     * Evaluates a cubic Bezier curve at the parameter u.
     */
    private static PointF2 bezierPoint(double u, PointF2 p0, PointF2 p1, PointF2 p2, PointF2 p3) {
        PointF2 result = new PointF2();
        double tSq = u * u;
        double tCub = tSq * u;
        double t0 = 1.0 - u;
        double t0Sq = t0 * t0;
        double t0Cub = t0Sq * t0;

        // Bernstein weights. They sum to 1, so u = 0 yields p0 and u = 1 yields p3. At u = 0.5
        // they are 0.125, 0.375, 0.375 and 0.125.
        double f0 = t0Cub;
        double f1 = 3.0 * t0Sq * u;
        double f2 = 3.0 * t0 * tSq;
        double f3 = tCub;

        // Computed in double and narrowed to float only when stored.
        result.setX((float) (f0 * p0.getX() + f1 * p1.getX() + f2 * p2.getX() + f3 * p3.getX()));
        result.setY((float) (f0 * p0.getY() + f1 * p1.getY() + f2 * p2.getY() + f3 * p3.getY()));

        return result;
    }

    /**
     * Flattens a sequence of cubic Bezier curves into a polyline. The points are a start point
     * followed by two control points and an end point for each curve, so there are 3n + 1 of them;
     * the end point of a curve is the start point of the next one.
     *
     * @param points the start point and the control and end points of each curve
     * @return the points of the flattened curves
     */
    public static PointF2[] flattenBezier(PointF2[] points) {
        // Check to make sure that we have a valid number of points.  We should
        // have 3n + 1 points.
        if (((points.length - 1) % 3) != 0) {
            // An empty array also ends up here, since (0 - 1) % 3 is -1 in Java. A single point
            // passes the check and yields an empty result.
            throw new ArgumentException(StringUtils.concat(new String[]{"The number of points is not correct, count= ", IntFormatter.format(points.length), " The count MUST be one more than three times the number of curves to be drawn, because each Bezier curve requires two control points and an endpoint, and the initial curve requires an additional starting point."}));
        }

        int intSegments = (points.length - 1) / 3;
        PointF2 handle0, control, handle1;

        ObjectList<PointF2> alPoints = new ObjectList<PointF2>();
        // Walks the array in threes from index 1, because index 0 holds only the first start
        // point.
        int counter = 1;
        PointF2 pointFirst = points[0].Clone();
        PointF2 pointLast;

        for (int x = 0; x < intSegments; x++) {
            handle0 = points[counter++].Clone();
            control = points[counter++].Clone();
            handle1 = points[counter++].Clone();

            // Go in steps of 0.1, or if the approximate length of the curve is long, 0.01.
            double dLengthPreAprox = distance(pointFirst, handle0) + distance(handle0, control) + distance(control, handle1);
            double dIterate = 0.1;

            // The estimate is the control polygon length, which is never shorter than the chord.
            // At 100 or more the step is 0.01, giving about ten times as many samples per curve.
            // The negated test also sends a NaN length to the fine step.
            if (!(dLengthPreAprox < 100)) {
                dIterate = 0.01;
            }

            // The bound is half a step past 1.0 so that rounding in the running sum cannot drop the
            // sample near u = 1.
            for (double x2 = 0; x2 < (1.0 + dIterate / 2); x2 += dIterate) {
                pointLast = bezierPoint(x2, pointFirst, handle0, control, handle1);

                // Each curve's first sample repeats the previous curve's end point, so every join
                // appears twice in the output.
                alPoints.addItem(pointLast);
            }

            // The end point becomes the next curve's start, matching the shared-point layout of
            // the input.
            pointFirst = handle1.Clone();
        }

        return alPoints.toArray(new PointF2[0]);
    }

    /**
     * Returns the sequence of points that are defined in the path.
     *
     * @param path GraphicsPath
     * @return Point[]
     */
    public static Point2[] extractPaths(GraphicsPath2 path) {
        // Points from all shapes are concatenated in shape order, with nothing marking where one
        // shape ends.
        ObjectList<Point2> alPoints = new ObjectList<Point2>();
        PathShape[] shapes = path.getShapes();

        for (int x = 0; x < shapes.length; x++) {
            alPoints.addRange(getShapePaths(shapes[x]));
        }

        return alPoints.toArray(new Point2[0]);
    }

    /**
     * Only Bezier paths, polylines and rectangles produce points. Any other shape yields an empty
     * array.
     */
    private static Point2[] getShapePaths(PathShape shape) {
        BezierPath bezier = TypeHelper.castOrNull(shape, BezierPath.class);

        if (bezier != null) {
            return PathPointUtils.toPoints(flattenBezier(bezier.getPoints()));
        }

        PolyLine polyline = TypeHelper.castOrNull(shape, PolyLine.class);

        if (polyline != null) {
            return PathPointUtils.toPoints(polyline.getPoints());
        }

        RectangleShape2 rectangle = TypeHelper.castOrNull(shape, RectangleShape2.class);

        if (rectangle != null) {
            // Corners go top-left, top-right, bottom-right, bottom-left, and the first is not
            // repeated to close the outline.
            PointF2[] corners = new PointF2[]{rectangle.getTopLeft(), rectangle.getTopRight(), rectangle.getBottomRight(), rectangle.getBottomLeft()};

            return PathPointUtils.toPoints(corners);
        }

        return new Point2[0];
    }

    /**
     * Euclidean distance between the two points.
     */
    private static double distance(PointF2 x, PointF2 y) {
        double dblSq1 = y.getX() - x.getX();
        double dblSq2 = y.getY() - x.getY();

        return MathUtils.sqrt((double) (dblSq1 * dblSq1 + dblSq2 * dblSq2));
    }

    /**
     * Java bytes are signed, so values above 127 in unsigned form arrive here as negatives.
     * Several bytes share a code page, and any unlisted value throws ArgumentOutOfRangeException.
     */
    public static Encoding2 getCharset(byte charset) {
        switch (charset) {
            case -1:
                return CodePageEncoding.getByCodePage(437);
            case 0:
                return CodePageEncoding.getByCodePage(1252);
            case 1:
                return CodePageEncoding.getByCodePage(1250);
            case 2:
                return CodePageEncoding.getByName("iso-8859-1");
            case 77:
                return CodePageEncoding.getByName("macintosh");
            case -128:
                return CodePageEncoding.getByCodePage(932);
            case -127:
                return CodePageEncoding.getByCodePage(949);
            case -126:
                return CodePageEncoding.getByCodePage(1361);
            case -122:
                return CodePageEncoding.getByCodePage(936);
            case -120:
                return CodePageEncoding.getByCodePage(950);
            case -95:
                return CodePageEncoding.getByCodePage(1253);
            case -94:
                return CodePageEncoding.getByCodePage(1254);
            case -93:
                return CodePageEncoding.getByCodePage(1258);
            case -79:
                return CodePageEncoding.getByCodePage(1255);
            case -78:
                return CodePageEncoding.getByCodePage(1256);
            case -70:
                return CodePageEncoding.getByCodePage(1257);
            case -52:
                return CodePageEncoding.getByCodePage(1251);
            case -34:
                return CodePageEncoding.getByCodePage(874);
            case -18:
                return CodePageEncoding.getByCodePage(1250);
            default:
                throw new ArgumentOutOfRangeException("charset", charset, null);
        }
    }
}
