/*
 * Turns a GraphicsPath2 into compact path-data strings in the M/L/Q/C/z letter syntax, one string
 * per subpath, and sorts each string into a builder for closed or open subpaths. The public
 * flattenPath creates a fresh instance, picks a rounding precision from the path's bounds, then
 * calls flattenSegments. flattenSegments splits the point and type arrays into subpaths and can
 * shorten an open subpath at either end by a distance, splitting the cut line or Bezier at a
 * solved parameter. Each finished run goes to writeSegment, which rounds with precision and uses
 * lastCommand to omit repeated letters. parseRect is a separate static helper that reads four
 * numbers from text into a rectangle.
 */
package com.belvovio.signature.internal.c.a.s.internal.cssparse;

import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

/**
 * Instances exist only inside flattenPath, so each call gets its own precision and lastCommand and
 * no state is shared between calls.
 */
public class PathWriter {
    /**
     * Single culture object from getInvariantCulture, passed to every number format so the decimal
     * separator does not vary from call to call.
     */
    private static final CultureInfo2 formatter = CultureInfo2.getInvariantCulture();
    /**
     * Rounding multiplier: coordinates are scaled by it, rounded and divided back, so 100 keeps
     * two decimals and 1 keeps whole numbers; set once per flattenPath before any writing.
     */
    private int precision;
    /**
     * Letter of the last command written in the current segment string; a command whose letter
     * matches it is written without a letter, relying on implicit repetition.
     */
    private char lastCommand;

    /**
     * Reads up to four numbers, for x, y, width and height, each optionally preceded by
     * whitespace, a sign and a comma; any number not found stays 0, so "10, 20 30,40" gives
     * (10,20,30,40), "5 6" gives (5,6,0,0) and an empty string gives all zeros. A null rect throws
     * NullPointerException at the first length call.
     */
    public static RectangleF2 parseRect(String rect) {
        float x = 0;
        float y = 0;
        float w = 0;
        float h = 0;

        // Any char at or below the space char counts as whitespace here and is skipped, which
        // covers tabs and newlines.
        int offset = 0;
        while (offset < rect.length()) {
            if (rect.charAt(offset) > ' ') {
                break;
            }
            offset++;
        }

        // The number's text starts here so that a sign, and any whitespace that follows it, become
        // part of the substring handed to the parser.
        final int startOffset1 = offset;
        if (offset < rect.length() && (rect.charAt(offset) == '-' || rect.charAt(offset) == '+')) {
            offset++;
            while (offset < rect.length()) {
                if (rect.charAt(offset) > ' ') {
                    break;
                }
                offset++;
            }
        }
        // Only digits and '.' extend a number; any other char ends it, and since later fields skip
        // only whitespace and one comma, such a char leaves the remaining fields at 0.
        while (offset < rect.length()
                && ((rect.charAt(offset) >= '0' && rect.charAt(offset) <= '9') || rect.charAt(offset) == '.')) {
            offset++;
        }
        // When no sign or digit was consumed the start and end offsets are equal and x keeps its
        // default of 0 instead of parsing an empty string.
        if (startOffset1 != offset) {
            x = SingleUtils.parse(StringHelper.substring(rect, startOffset1, offset - startOffset1));
        }
        while (offset < rect.length()) {
            if (rect.charAt(offset) > ' ') {
                break;
            }
            offset++;
        }
        // At most one comma is consumed between fields, with whitespace skipped on both sides, so
        // "1 ,2" and "1,2" read the same.
        if (offset < rect.length() && rect.charAt(offset) == ',') {
            offset++;
        }
        while (offset < rect.length()) {
            if (rect.charAt(offset) > ' ') {
                break;
            }
            offset++;
        }

        final int startOffset2 = offset;
        if (offset < rect.length() && (rect.charAt(offset) == '-' || rect.charAt(offset) == '+')) {
            offset++;
            while (offset < rect.length()) {
                if (rect.charAt(offset) > ' ') {
                    break;
                }
                offset++;
            }
        }
        while (offset < rect.length()
                && ((rect.charAt(offset) >= '0' && rect.charAt(offset) <= '9') || rect.charAt(offset) == '.')) {
            offset++;
        }
        if (startOffset2 != offset) {
            y = SingleUtils.parse(StringHelper.substring(rect, startOffset2, offset - startOffset2));
        }
        while (offset < rect.length()) {
            if (rect.charAt(offset) > ' ') {
                break;
            }
            offset++;
        }
        if (offset < rect.length() && rect.charAt(offset) == ',') {
            offset++;
        }
        while (offset < rect.length()) {
            if (rect.charAt(offset) > ' ') {
                break;
            }
            offset++;
        }

        final int startOffset3 = offset;
        if (offset < rect.length() && (rect.charAt(offset) == '-' || rect.charAt(offset) == '+')) {
            offset++;
            while (offset < rect.length()) {
                if (rect.charAt(offset) > ' ') {
                    break;
                }
                offset++;
            }
        }
        while (offset < rect.length()
                && ((rect.charAt(offset) >= '0' && rect.charAt(offset) <= '9') || rect.charAt(offset) == '.')) {
            offset++;
        }
        if (startOffset3 != offset) {
            w = SingleUtils.parse(StringHelper.substring(rect, startOffset3, offset - startOffset3));
        }
        while (offset < rect.length()) {
            if (rect.charAt(offset) > ' ') {
                break;
            }
            offset++;
        }
        if (offset < rect.length() && rect.charAt(offset) == ',') {
            offset++;
        }
        while (offset < rect.length()) {
            if (rect.charAt(offset) > ' ') {
                break;
            }
            offset++;
        }

        final int startOffset4 = offset;
        if (offset < rect.length() && (rect.charAt(offset) == '-' || rect.charAt(offset) == '+')) {
            offset++;
            while (offset < rect.length()) {
                if (rect.charAt(offset) > ' ') {
                    break;
                }
                offset++;
            }
        }
        while (offset < rect.length()
                && ((rect.charAt(offset) >= '0' && rect.charAt(offset) <= '9') || rect.charAt(offset) == '.')) {
            offset++;
        }
        if (startOffset4 != offset) {
            h = SingleUtils.parse(StringHelper.substring(rect, startOffset4, offset - startOffset4));
        }

        // Text after the fourth number is never examined.
        return new RectangleF2(x, y, w, h);
    }

    /**
     * Writes every subpath unchanged: zero start and end distances make isZeroAdjust true inside
     * flattenSegments.
     */
    public static void flattenPath(GraphicsPath2 path, TextBuilder2 closedSegments, TextBuilder2 openSegments) {
        flattenPath(path, closedSegments, openSegments, 0, 0, 0, false);
    }

    /**
     * startDist and endDist shorten each open subpath from its start and end, lineWidth sets the
     * length of a short straight stub added at each cut, and higherPrecision forces two decimals.
     * Either builder may be null to drop that kind of subpath.
     */
    public static void flattenPath(GraphicsPath2 path, TextBuilder2 closedSegments, TextBuilder2 openSegments, float start, float end, float lineWidth, boolean higherPrecision) {
        PathWriter writer = new PathWriter();

        /* Smaller paths get more decimal places than bigger ones */
        RectangleF2 bounds = path.getBounds().toRectangleF();
        // The larger absolute extent of the bounds decides how many decimals are kept.
        float size = MathUtil.max(MathUtil.abs(bounds.getWidth()), MathUtil.abs(bounds.getHeight()));

        // A fixed multiplier of 100 keeps two decimals whatever the path size.
        if (higherPrecision) {
            writer.precision = 100;
        } else {
            // l grows by tens while 1000 / l exceeds size: size 5 gives 10, 100, 1000 (since 1 is
            // not above 5) so three decimals; size 50 stops at 100; size 2000 never enters the
            // loop, keeping l = 1 and whole numbers.
            int l = 1;
            while (1000.0 / l > size) {
                l *= 10;
            }

            writer.precision = l;
        }

        // precision must be set before this call because writeSegment reads it for every
        // coordinate.
        writer.flattenSegments(path, closedSegments, openSegments, start, end, lineWidth);
    }

    /**
     * Scans the path's subpaths in order and appends one string per subpath to closedSegments or
     * openSegments. Masked types 0 to 3 mean start, line, quadratic and cubic, each command
     * covering 1, 2 or 3 points, and bit 0x80 closes the subpath after the command that carries
     * it.
     */
    private void flattenSegments(GraphicsPath2 path, TextBuilder2 closedSegments, TextBuilder2 openSegments,
                                 float startDist, float endDist, float lineWidth) {

        // An empty path writes nothing to either builder.
        if (path.getPointCount() == 0) {
            return;
        }

        byte[] types = path.getPointTypes();
        PointF2[] points = path.getPoints();

        // Combined trim below 0.01 is treated as none, so every subpath is written exactly as
        // stored.
        final boolean isZeroAdjust = MathUtil.abs(startDist) + MathUtil.abs(endDist) < 1e-2;
        float s2 = 0, e2 = 0;
        // Stub length: half the line width below 16, a quarter from 16 up; width 8 gives 4 and
        // width 20 gives 5.
        float correct = lineWidth < 16 ? lineWidth / 2 : lineWidth / 4;

        // The cut is made at startDist + correct from the subpath start and the stub later reaches
        // back by correct, so a straight start ends up beginning near startDist; s2 stays 0 when
        // startDist is not positive.
        if (startDist > 0) {
            final float s = startDist + correct;
            s2 = s * s; /* squared segment start radius */
        }

        if (endDist > 0) {
            final float e = endDist + correct;
            e2 = e * e; /* squared segment end radius */
        }

        // current walks over point indices; each pass of the outer loop collects one subpath from
        // currentSegmentStart up to current.
        int current = 0;
        int last = path.getPointCount();
        while (current < types.length) {
            boolean isClosed = false;
            int currentSegmentStart = current;
            while (current < last) {
                // A nonzero type continues the current subpath; type 0 ends it unless it is the
                // subpath's own first point, which is stepped over as a one-point command.
                if ((types[current] & 0xff & (int) 0x1F) != 0 || current <= currentSegmentStart) {
                    switch (types[current] & 0xff & (int) 0x1F) {
                        case 2: /* QuadraticBezier */
                            current += 2;
                            break;

                        case 3: /* CurveTo */
                            current += 3;
                            break;

                        default: /* LineTo */
                            current += 1;
                            break;
                    }

                    // The close flag sits on the last point of a command, so it is tested on the
                    // point just before the advanced index.
                    if ((types[current - 1] & 0xff & (int) 0x80) != 0) {
                        isClosed = true;
                        break;
                    }
                    continue;
                }

                if ((types[current] & 0xff) == 0) {
                    isClosed = true;
                }
                break;
            }

            /* Current segment end */
            if (current > last) {
                // A command that claims more points than remain can push current past the point
                // count; it is clamped so later indexing stays inside the arrays.
                current = last;
            }
            TextBuilder2 segment;
            // Closed subpaths, zero trim and lone start points skip trimming and go straight to
            // writeSegment.
            if (!isClosed && !isZeroAdjust && current - currentSegmentStart != 1) {
                // startPoint is the first point after the subpath start and walks forward one
                // command at a time; endPoint starts at the last point and walks backward.
                int startPoint = currentSegmentStart + 1;
                int segmentEnd = current - 1;
                int endPoint = segmentEnd;

                // -1 marks that no cut was found; a found cut is a curve parameter in [0,1] on the
                // command at startPoint or endPoint.
                double ts = -1;
                double te = -1;
                final double sx = points[currentSegmentStart].getX();
                final double sy = points[currentSegmentStart].getY();
                // End-side curves are expressed relative to the subpath's last point, just as
                // start-side curves are relative to its first point.
                final double ex = points[endPoint].getX();
                final double ey = points[endPoint].getY();

                // A start distance below 1e-4 means nothing is cut from the start and the scan is
                // skipped.
                boolean hasAdjustStart = startDist < 1e-4;

                // Each command is tested for any of its points lying outside the circle of radius
                // sqrt(s2) around the subpath start; the first command whose curve meets the
                // circle gives ts, and the break inside the switch leaves startPoint on that
                // command instead of advancing it.
                while (startPoint < current && !hasAdjustStart) {
                    switch (types[startPoint] & 0xff & (int) 0x1F) {
                        case 2: /* QuadraticBezier */
                        {
                            // Control points count too, so a command can pass this test yet have
                            // no real crossing; with no root found, startPoint moves on to the
                            // next command.
                            if (squaredDistance(points[currentSegmentStart].copy(), points[startPoint].copy()) > s2 ||
                                    squaredDistance(points[currentSegmentStart].copy(), points[startPoint + 1].copy()) > s2) {
                                final double x0 = points[startPoint - 1].getX() - sx;
                                final double y0 = points[startPoint - 1].getY() - sy;

                                final double x1 = points[startPoint].getX() - sx;
                                final double y1 = points[startPoint].getY() - sy;

                                final double x2 = points[startPoint + 1].getX() - sx;
                                final double y2 = points[startPoint + 1].getY() - sy;

                                /* per axis: a * t^2 + b * t + c */
                                final double ax = x0 - 2 * x1 + x2;
                                // With the previous anchor as x0, the quadratic Bezier (1-t)^2 x0
                                // + 2t(1-t) x1 + t^2 x2 expands to x0 + 2(x1-x0) t + (x0-2x1+x2)
                                // t^2, which these three values hold per axis.
                                final double bx = 2 * (x1 - x0);
                                final double cx = x0;
                                final double ay = y0 - 2 * y1 + y2;
                                final double by = 2 * (y1 - y0);
                                final double cy = y0;

                                // Squared distance from the start minus s2 is a quartic in t; its
                                // coefficients are listed from the constant term up: c^2 - s2,
                                // 2cb, b^2 + 2ca, 2ab, a^2, summed over both axes, and only roots
                                // in [0,1] are requested.
                                final double[] roots = PolynomialSolver.findRoots(new double[] { cx * cx + cy * cy - s2,
                                        2 * (cx * bx + cy * by),
                                        bx * bx + 2 * (cx * ax + cy * ay) + by * by,
                                        2 * (ax * bx + ay * by), ax * ax + ay * ay }, 0.0, 1.0);
                                // The first returned root is used as the start cut and ends the
                                // scan.
                                if (roots.length > 0) {
                                    ts = roots[0];
                                    hasAdjustStart = true;
                                    break;
                                }
                            }
                        }
                        // No crossing on this quadratic, so skip its two points and test the next
                        // command.
                        startPoint += 2;
                        break;
                        case 3: /* CurveTo */
                        {
                            // The cubic test covers both control points and the end point of the
                            // command.
                            if (squaredDistance(points[currentSegmentStart].copy(), points[startPoint].copy()) > s2 ||
                                    squaredDistance(points[currentSegmentStart].copy(), points[startPoint + 1].copy()) > s2 ||
                                    squaredDistance(points[currentSegmentStart].copy(), points[startPoint + 2].copy()) > s2) {
                                final double x0 = points[startPoint - 1].getX() - sx;
                                final double y0 = points[startPoint - 1].getY() - sy;

                                final double x1 = points[startPoint].getX() - sx;
                                final double y1 = points[startPoint].getY() - sy;

                                final double x2 = points[startPoint + 1].getX() - sx;
                                final double y2 = points[startPoint + 1].getY() - sy;

                                final double x3 = points[startPoint + 2].getX() - sx;
                                final double y3 = points[startPoint + 2].getY() - sy;

                                /* per axis: a * t^3 + b * t^2 + c * t + d */
                                final double ax = x3 - 3 * x2 + 3 * x1 - x0;
                                final double bx = 3 * (x2 - 2 * x1 + x0);
                                final double cx = 3 * (x1 - x0);
                                // The cubic expands per axis to d + c t + b t^2 + a t^3 with d the
                                // previous anchor relative to the subpath start.
                                final double dx = x0;
                                final double ay = y3 - 3 * y2 + 3 * y1 - y0;
                                final double by = 3 * (y2 - 2 * y1 + y0);
                                final double cy = 3 * (y1 - y0);
                                final double dy = y0;

                                // Squaring the cubic gives a degree-six polynomial; for example
                                // the t^3 coefficient 2(ad + cb) collects every product whose
                                // powers add to three, and a^2 leads.
                                final double[] roots = PolynomialSolver.findRoots(new double[] { dx * dx + dy * dy - s2,
                                        2 * (dx * cx + dy * cy),
                                        cx * cx + 2 * (dx * bx + dy * by) + cy * cy,
                                        2 * (ax * dx + cx * bx + ay * dy + cy * by),
                                        bx * bx + 2 * (ax * cx + ay * cy) + by * by,
                                        2 * (ax * bx + ay * by), ax * ax + ay * ay }, 0.0, 1.0);
                                if (roots.length > 0) {
                                    ts = roots[0];
                                    hasAdjustStart = true;
                                    break;
                                }
                            }
                        }
                        startPoint += 3;
                        break;
                        default:
                            // A straight segment is solved directly as a quadratic in t instead of
                            // through the root finder.
                            if (squaredDistance(points[currentSegmentStart].copy(), points[startPoint].copy()) > s2) {
                                final double x0 = points[startPoint - 1].getX() - sx;
                                final double y0 = points[startPoint - 1].getY() - sy;
                                final double x1 = points[startPoint].getX() - sx - x0;
                                final double y1 = points[startPoint].getY() - sy - y0;

                                // x1, y1 hold the segment's direction, so the point is P0 + t D
                                // and |P0 + t D|^2 - s2 = v t^2 + w t + t, where the last t is the
                                // constant held in the local named t.
                                final double w = 2 * (x0 * x1 + y0 * y1);
                                final double v = x1 * x1 + y1 * y1;
                                final double t = x0 * x0 + y0 * y0 - s2;

                                // The smaller root is preferred when it lies in [0,1], else the
                                // larger is taken: from (0,0) to (10,0) with s2 = 9, w = 0, v =
                                // 100, constant -9, the roots are -0.3 and 0.3, so ts = 0.3 and
                                // the cut lands at (3,0).
                                double ts1 = (-w - MathUtil.sqrt(w * w - 4 * v * t)) / 2 / v;
                                if (ts1 >= 0 && ts1 <= 1) {
                                    ts = ts1;
                                } else {
                                    ts = (-w + MathUtil.sqrt(w * w - 4 * v * t)) / 2 / v;
                                }

                                // A straight segment reached here always sets the cut, whichever
                                // root was taken.
                                hasAdjustStart = true;
                                break;
                            }
                            startPoint++;
                            break;
                    }
                }

                // As on the start side, an end distance below 1e-4 skips end trimming.
                boolean hasAdjustEnd = endDist < 1e-4;

                // Walks commands backward from the subpath end; the loop stops before reaching the
                // start point, and the break for a found cut keeps endPoint on that command's last
                // point.
                while (currentSegmentStart < endPoint && !hasAdjustEnd) {
                    switch (types[endPoint] & 0xff & (int) 0x1F) {
                        case 2: /* QuadraticBezier */
                        {
                            // For the command ending at endPoint, endPoint-1 and endPoint-2 are
                            // its control point and previous anchor, compared against the end
                            // radius squared e2.
                            if (squaredDistance(points[segmentEnd].copy(), points[endPoint - 1].copy()) > e2
                                    || squaredDistance(points[segmentEnd].copy(), points[endPoint - 2].copy()) > e2) {
                                // The curve is taken in reverse, with t = 0 at endPoint and t = 1
                                // at the previous anchor, so te measures how far back from the
                                // command's end the cut lies.
                                final double x0 = points[endPoint].getX() - ex;
                                final double y0 = points[endPoint].getY() - ey;

                                final double x1 = points[endPoint - 1].getX() - ex;
                                final double y1 = points[endPoint - 1].getY() - ey;

                                final double x2 = points[endPoint - 2].getX() - ex;
                                final double y2 = points[endPoint - 2].getY() - ey;

                                /* per axis: a * t^2 + b * t + c */
                                final double ax = x0 - 2 * x1 + x2;
                                final double bx = 2 * (x1 - x0);
                                final double cx = x0;
                                final double ay = y0 - 2 * y1 + y2;
                                final double by = 2 * (y1 - y0);
                                final double cy = y0;

                                // Same quartic as on the start side, with e2 in place of s2 and
                                // the reversed control points.
                                final double[] roots = PolynomialSolver.findRoots(new double[] { cx * cx + cy * cy - e2,
                                        2 * (cx * bx + cy * by),
                                        bx * bx + 2 * (cx * ax + cy * ay) + by * by,
                                        2 * (ax * bx + ay * by), ax * ax + ay * ay }, 0.0, 1.0);
                                if (roots.length > 0) {
                                    te = roots[0];
                                    hasAdjustEnd = true;
                                    break;
                                }
                            }
                        }
                        // No crossing, so step back over this quadratic's two points to the
                        // previous command's last point.
                        endPoint -= 2;
                        break;
                        case 3: /* CurveTo */
                        {
                            if (squaredDistance(points[segmentEnd].copy(), points[endPoint - 1].copy()) > e2
                                    || squaredDistance(points[segmentEnd].copy(), points[endPoint - 2].copy()) > e2
                                    || squaredDistance(points[segmentEnd].copy(), points[endPoint - 3].copy()) > e2) {
                                // The reversed cubic uses endPoint down to endPoint-3 as its four
                                // points.
                                final double x0 = points[endPoint].getX() - ex;
                                final double y0 = points[endPoint].getY() - ey;

                                final double x1 = points[endPoint - 1].getX() - ex;
                                final double y1 = points[endPoint - 1].getY() - ey;

                                final double x2 = points[endPoint - 2].getX() - ex;
                                final double y2 = points[endPoint - 2].getY() - ey;

                                final double x3 = points[endPoint - 3].getX() - ex;
                                final double y3 = points[endPoint - 3].getY() - ey;

                                /* per axis: a * t^3 + b * t^2 + c * t + d */
                                final double ax = x3 - 3 * x2 + 3 * x1 - x0;
                                final double bx = 3 * (x2 - 2 * x1 + x0);
                                final double cx = 3 * (x1 - x0);
                                final double dx = x0;
                                final double ay = y3 - 3 * y2 + 3 * y1 - y0;
                                final double by = 3 * (y2 - 2 * y1 + y0);
                                final double cy = 3 * (y1 - y0);
                                final double dy = y0;

                                final double[] roots = PolynomialSolver.findRoots(new double[] { dx * dx + dy * dy - e2,
                                        2 * (dx * cx + dy * cy),
                                        cx * cx + 2 * (dx * bx + dy * by) + cy * cy,
                                        2 * (ax * dx + cx * bx + ay * dy + cy * by),
                                        bx * bx + 2 * (ax * cx + ay * cy) + by * by,
                                        2 * (ax * bx + ay * by), ax * ax + ay * ay }, 0.0, 1.0);
                                if (roots.length > 0) {
                                    te = roots[0];
                                    hasAdjustEnd = true;
                                    break;
                                }
                            }
                        }
                        // Step back over the three points of a cubic with no crossing.
                        endPoint -= 3;
                        break;
                        default:
                            // Reversed straight segment: x0, y0 are endPoint relative to the
                            // subpath end and x1, y1 the direction back to the previous point.
                            if (squaredDistance(points[segmentEnd].copy(), points[endPoint - 1].copy()) > e2) {
                                final double x0 = points[endPoint].getX() - ex;
                                final double y0 = points[endPoint].getY() - ey;
                                final double x1 = points[endPoint - 1].getX() - ex - x0;
                                final double y1 = points[endPoint - 1].getY() - ey - y0;

                                final double w = 2 * (x0 * x1 + y0 * y1);
                                final double v = x1 * x1 + y1 * y1;
                                final double t = x0 * x0 + y0 * y0 - e2;

                                // Same root choice as the start side, measured from endPoint back
                                // toward endPoint-1.
                                double te1 = (-w - MathUtil.sqrt(w * w - 4 * v * t)) / 2 / v;
                                if (te1 >= 0 && te1 <= 1) {
                                    te = te1;
                                } else {
                                    te = (-w + MathUtil.sqrt(w * w - 4 * v * t)) / 2 / v;
                                }

                                hasAdjustEnd = true;
                                break;
                            }
                            endPoint--;
                            break;
                    }
                }

                // endPoint at or after startPoint means the start cut lies before the end cut in
                // command order; otherwise the cuts overlap or were not found and a four-point
                // straight fallback is built below.
                if (endPoint >= startPoint) {
                    // The copied run covers the anchor before startPoint through endPoint, plus a
                    // slot per trimmed end for its stub; a single cubic cut at both ends has
                    // startPoint 1 and endPoint 3, giving 3 - 1 + 2 + 2 = 6 points: stub, anchor,
                    // three curve points, stub.
                    int pointsRequired = endPoint - startPoint + 2;
                    if (startDist > 0) {
                        pointsRequired += 1;
                    }
                    if (endDist > 0) {
                        pointsRequired += 1;
                    }

                    // Sized array created through the library's array helper; the copy loop below
                    // writes into its elements with copyTo.
                    PointF2[] pts = (PointF2[]) SystemArray.wrap(SystemArray.createInstance(
                            TypeHelper.getType(PointF2.class), pointsRequired));
                    byte[] ptypes = new byte[pointsRequired];
                    // With a start cut, slot 0 is kept for the stub point and the copied points
                    // begin at slot 1.
                    int j = ts >= 0 ? 1 : 0; /*  index to start standard points */
                    // Copies the anchor before startPoint and every point through endPoint,
                    // keeping their original types.
                    for (int k = startPoint - 1; k <= endPoint; k++) {
                        ptypes[j] = types[k];
                        points[k].copyTo(pts[j]);
                        j++;
                    }

                    // The first output point is always written as a start command, whichever point
                    // ends up there.
                    ptypes[0] = 0;

                    // Splits the first copied command at ts and keeps the part after the cut, so
                    // pts[1] becomes the point on the curve at ts.
                    if (ts >= 0) {
                        // pts[2] is the first point after the anchor, so its type names the
                        // command being split.
                        switch (ptypes[2] & 0xff & (int) 0x3) {
                            case 2: /* QuadraticBezier */
                                double tt = ts * ts;
                                double mt = 1 - ts;
                                double mtmt = mt * mt;
                                double mtt = ts * mt;
                                // Point on the quadratic at ts, using the weights (1-ts)^2,
                                // 2ts(1-ts) and ts^2.
                                PointF2 x1_ = new PointF2((float) (mtmt * pts[1].getX() + (double) 2 * mtt * pts[2].getX()
                                        + (double) tt * pts[3].getX()), (float) (mtmt * pts[1].getY() + (double) 2
                                        * mtt * pts[2].getY() + (double) tt * pts[3].getY()));
                                // New control point for the remaining half: the second control
                                // segment evaluated at ts.
                                PointF2 x2_ = new PointF2(
                                        (float) (mt * pts[2].getX() + ts * pts[3].getX()),
                                        (float) (mt * pts[2].getY() + ts * pts[3].getY()));
                                x1_.copyTo(pts[1]);
                                x2_.copyTo(pts[2]);

                                break;
                            case 3: /* CurveTo */
                                tt = ts * ts;
                                double ttt = tt * ts;
                                mt = 1 - ts;
                                mtmt = mt * mt;
                                double mtmtmt = mtmt * mt;
                                mtt = ts * mt;
                                double tmtmt = ts * mtmt;
                                double ttmt = tt * mt;
                                // Point on the cubic at ts with weights (1-ts)^3, 3ts(1-ts)^2,
                                // 3ts^2(1-ts) and ts^3; x2 and x3 are the control points of the
                                // part from ts to the end.
                                PointF2 x1 = new PointF2(
                                        (float) (mtmtmt * pts[1].getX() + (double) 3 * tmtmt * pts[2].getX() + (double) 3 * ttmt * pts[3].getX() + (double) ttt
                                                * pts[4].getX()),
                                        (float) (mtmtmt * pts[1].getY() + (double) 3 * tmtmt * pts[2].getY() + (double) 3
                                                * ttmt * pts[3].getY() + (double) ttt * pts[4].getY()));

                                PointF2 x2 = new PointF2(
                                        (float) (mtmt * pts[2].getX() + (double) 2 * mtt * pts[3].getX() + (double) tt * pts[4].getX()),
                                        (float) (mtmt * pts[2].getY() + (double) 2 * mtt * pts[3].getY() + (double) tt * pts[4].getY()));
                                PointF2 x3 = new PointF2((float) (mt * pts[3].getX() + ts * pts[4].getX()),
                                        (float) (mt * pts[3].getY() + ts * pts[4].getY()));

                                x1.copyTo(pts[1]);
                                x2.copyTo(pts[2]);
                                x3.copyTo(pts[3]);

                                break;
                            default:
                                // For a line only the anchor moves, to the point at ts; with the
                                // earlier example (0,0) to (10,0) and ts = 0.3 it becomes (3,0).
                                pts[1] = new PointF2((float) ((1 - ts) * pts[1].getX() + ts * pts[2].getX()),
                                        (float) ((1 - ts) * pts[1].getY() + ts * pts[2].getY()));
                                break;
                        }

                        // Direction from the cut point back toward the original subpath start,
                        // used to place the stub.
                        final double x = points[currentSegmentStart].getX() - pts[1].getX();
                        final double y = points[currentSegmentStart].getY() - pts[1].getY();
                        final double distance = MathUtil.sqrt(x * x + y * y);

                        // The stub point sits correct units from the cut toward the start: cut
                        // (3,0), start (0,0), correct 1 gives (2,0). The distance becomes zero if
                        // the cut falls on the start point.
                        pts[0] = new PointF2((float) (pts[1].getX() + x / distance * correct), (float) (pts[1].getY() + y
                                / distance * correct));
                        // The cut point becomes a line target, so the output begins with a
                        // straight stub from pts[0] to the cut.
                        ptypes[1] = 1;
                    }

                    // Splits the last copied command at te, keeping the part before the cut.
                    if (te >= 0) {
                        // types[endPoint] & 3 is the number of points in the end command; when the
                        // index gap is smaller, both cuts lie in the same command (startPoint 1
                        // and endPoint 3 on one cubic give 2 < 3), and te is rescaled to the part
                        // left after the start split, plus 0.001.
                        if (endPoint - startPoint < (types[endPoint] & 0xff & 3) && ts >= 0) {
                            te = te / (1 - ts) + 0.001;
                        }
                        // The final slot is kept for the end stub, so the last copied point sits
                        // one before it.
                        int lastPoint = ptypes.length - 2;
                        // The last copied point's type names the command being split at the end.
                        switch (ptypes[lastPoint] & 0xff & (int) 0x1F) {
                            case 2: /* QuadraticBezier */
                                double tt = te * te;
                                double mt = 1 - te;
                                double mtmt = mt * mt;
                                double mtt = te * mt;
                                // Evaluated with the points in reverse, so mpts1 is the cut point
                                // and mpts2 the control point of the kept part next to it.
                                PointF2 mpts1 = new PointF2(
                                        (float) (mtmt * pts[lastPoint].getX() + (double) 2 * mtt * pts[lastPoint - 1].getX() + (double) tt * pts[lastPoint - 2].getX()),
                                        (float) (mtmt * pts[lastPoint].getY() + (double) 2 * mtt
                                                * pts[lastPoint - 1].getY() + (double) tt * pts[lastPoint - 2].getY()));
                                PointF2 mpts2 = new PointF2(
                                        (float) (mt * pts[lastPoint - 1].getX() + te * pts[lastPoint - 2].getX()),
                                        (float) (mt * pts[lastPoint - 1].getY() + te * pts[lastPoint - 2].getY()));
                                mpts1.copyTo(pts[lastPoint]);
                                mpts2.copyTo(pts[lastPoint - 1]);

                                break;
                            case 3: /* CurveTo */
                                tt = te * te;

                                double ttt = tt * te;
                                mt = 1 - te;
                                mtmt = mt * mt;
                                double mtmtmt = mtmt * mt;
                                mtt = te * mt;
                                double tmtmt = te * mtmt;
                                double ttmt = tt * mt;

                                // Reversed cubic split: the cut point and the two control points
                                // nearest it replace the last three slots.
                                mpts1 = new PointF2(
                                        (float) (mtmtmt * pts[lastPoint].getX() + (double) 3 * tmtmt * pts[lastPoint - 1].getX() + (double) 3 * ttmt
                                                * pts[lastPoint - 2].getX() + (double) ttt * pts[lastPoint - 3].getX()),
                                        (float) (mtmtmt * pts[lastPoint].getY() + (double) 3 * tmtmt
                                                * pts[lastPoint - 1].getY() + (double) 3 * ttmt
                                                * pts[lastPoint - 2].getY() + (double) ttt * pts[lastPoint - 3].getY()));

                                mpts2 = new PointF2(
                                        (float) (mtmt * pts[lastPoint - 1].getX() + (double) 2 * mtt * pts[lastPoint - 2].getX() + (double) tt * pts[lastPoint - 3].getX()),
                                        (float) (mtmt * pts[lastPoint - 1].getY() + (double) 2 * mtt
                                                * pts[lastPoint - 2].getY() + (double) tt * pts[lastPoint - 3].getY()));
                                PointF2 mpts3 = new PointF2(
                                        (float) (mt * pts[lastPoint - 2].getX() + te * pts[lastPoint - 3].getX()),
                                        (float) (mt * pts[lastPoint - 2].getY() + te * pts[lastPoint - 3].getY()));

                                mpts1.copyTo(pts[lastPoint]);
                                mpts2.copyTo(pts[lastPoint - 1]);
                                mpts3.copyTo(pts[lastPoint - 2]);

                                break;

                            default:

                                // For a line the endpoint moves back along the segment to the cut
                                // at te.
                                pts[lastPoint] = new PointF2(
                                        (float) ((1 - te) * pts[lastPoint].getX() + te * pts[lastPoint - 1].getX()),
                                        (float) ((1 - te) * pts[lastPoint].getY() + te * pts[lastPoint - 1].getY()));
                                break;
                        }

                        // Direction from the cut toward the original subpath end, for the end
                        // stub.
                        final double x = points[segmentEnd].getX() - pts[lastPoint].getX();
                        final double y = points[segmentEnd].getY() - pts[lastPoint].getY();
                        final double distance = MathUtil.sqrt(x * x + y * y);

                        // The end stub reaches correct units past the cut toward the original end
                        // and is drawn as a line.
                        pts[lastPoint + 1] = new PointF2((float) (pts[lastPoint].getX() + x / distance * correct),
                                (float) (pts[lastPoint].getY() + y / distance * correct));
                        ptypes[lastPoint + 1] = 1;
                    }

                    // Writes the rebuilt arrays over their whole length as one open subpath.
                    segment = writeSegment(ptypes, pts, 0, ptypes.length);
                } else {
                    // Fallback shape: stub, start cut, end cut, stub, written as a start point and
                    // three lines.
                    byte[] ptypes = new byte[] { 0, 1, 1, 1 };
                    PointF2[] pts = (PointF2[]) SystemArray.wrap(SystemArray.createInstance(
                            TypeHelper.getType(PointF2.class), 4));

                    // With a start cut the point is evaluated on the command at startPoint, whose
                    // anchor is startPoint-1.
                    if (ts >= 0) {
                        switch (types[segmentEnd] & (int) 0xff & (int) 0x3) {
                            case 2: /* QuadraticBezier */
                                double mt = 1 - ts;
                                double tt = ts * ts;
                                double mtmt = mt * mt;
                                double mtt = ts * mt;

                                pts[1] = new PointF2((float) (mtmt * points[startPoint - 1].getX() + 2 * mtt * points[startPoint].getX() + tt
                                        * points[startPoint + 1].getX()),
                                        (float) (mtmt * points[startPoint - 1].getY() + 2 * mtt * points[startPoint].getY() + tt
                                                * points[startPoint + 1].getY()));

                                break;

                            case 3: /* CurveTo */
                                mt = 1 - ts;
                                tt = ts * ts;
                                mtmt = mt * mt;
                                double ttt = tt * ts;
                                double mtmtmt = mtmt * mt;

                                pts[1] = new PointF2(
                                        (float) (mtmtmt * points[startPoint - 1].getX() + 3 * ts * mtmt * points[startPoint].getX() + 3 * tt
                                                * mt * points[startPoint + 1].getX() + ttt * points[startPoint + 2].getX()),
                                        (float) (mtmtmt * points[startPoint - 1].getY() + 3 * ts * mtmt * points[startPoint].getY() + 3 * tt
                                                * mt * points[startPoint + 1].getY() + ttt * points[startPoint + 2].getY()));

                                break;

                            default:
                                pts[1] = new PointF2((float) ((1 - ts) * points[startPoint - 1].getX() + ts
                                        * points[startPoint].getX()),
                                        (float) ((1 - ts) * points[startPoint - 1].getY() + ts * points[startPoint].getY()));

                                break;
                        }
                    } else {
                        // With no start cut the point is placed on the straight chord from subpath
                        // start toward subpath end at radius sqrt(s2): start (0,0), end (4,0), s2
                        // = 1 gives (1,0); s2 = 0 leaves it on the start.
                        double x = points[segmentEnd].getX() - points[currentSegmentStart].getX();
                        double y = points[segmentEnd].getY() - points[currentSegmentStart].getY();
                        double distance = MathUtil.sqrt(x * x + y * y);
                        double radius = MathUtil.sqrt(s2);
                        pts[1] = new PointF2((float) (points[currentSegmentStart].getX() + x / distance * radius),
                                (float) (points[currentSegmentStart].getY() + y / distance * radius));
                    }

                    // With an end cut the point is evaluated on the reversed command ending at
                    // endPoint.
                    if (te >= 0) {
                        switch (types[segmentEnd] & (int) 0xff & (int) 0x3) {
                            case 2: /* QuadraticBezier */
                                double mt = 1 - te;
                                double tt = te * te;
                                double mtmt = mt * mt;
                                double mtt = te * mt;
                                pts[2] = new PointF2((float) (mtmt * points[endPoint].getX() + 2 * mtt * points[endPoint - 1].getX() + tt
                                        * points[endPoint - 2].getX()),
                                        (float) (mtmt * points[endPoint].getY() + 2 * mtt * points[endPoint - 1].getY() + tt
                                                * points[endPoint - 2].getY()));

                                break;

                            case 3: /* CurveTo */
                                mt = 1 - te;
                                tt = te * te;
                                mtmt = mt * mt;
                                double ttt = tt * te;
                                double mtmtmt = mtmt * mt;

                                pts[2] = new PointF2((float) (mtmtmt * points[endPoint].getX() + 3 * te * mtmt * points[endPoint - 1].getX() + 3
                                        * tt * mt * points[endPoint - 2].getX() + ttt * points[endPoint - 3].getX()),
                                        (float) (mtmtmt * points[endPoint].getY() + 3 * te * mtmt * points[endPoint - 1].getY() + 3 * tt
                                                * mt * points[endPoint - 2].getY() + ttt * points[endPoint - 3].getY()));

                                break;

                            default:
                                pts[2] = new PointF2((float) ((1 - te) * points[endPoint].getX() + te
                                        * points[endPoint - 1].getX()),
                                        (float) ((1 - te) * points[endPoint].getY() + te * points[endPoint - 1].getY()));

                                break;
                        }
                    } else {
                        // With no end cut the point sits sqrt(e2) back from the subpath end along
                        // the chord toward the start.
                        double x = points[currentSegmentStart].getX() - points[segmentEnd].getX();
                        double y = points[currentSegmentStart].getY() - points[segmentEnd].getY();
                        double distance = MathUtil.sqrt(x * x + y * y);
                        double radius = MathUtil.sqrt(e2);
                        pts[2] = new PointF2((float) (points[segmentEnd].getX() + x / distance * radius),
                                (float) (points[segmentEnd].getY() + y / distance * radius));
                    }

                    // Both stubs are placed as in the main branch, correct units from each cut
                    // toward the matching original end.
                    double x3 = points[currentSegmentStart].getX() - pts[1].getX();
                    double y3 = points[currentSegmentStart].getY() - pts[1].getY();
                    double mul3 = MathUtil.sqrt(x3 * x3 + y3 * y3);
                    pts[0] = new PointF2((float) (pts[1].getX() + x3 / mul3 * correct), (float) (pts[1].getY() + y3 / mul3
                            * correct));

                    x3 = points[segmentEnd].getX() - pts[2].getX();
                    y3 = points[segmentEnd].getY() - pts[2].getY();
                    mul3 = MathUtil.sqrt(x3 * x3 + y3 * y3);
                    pts[3] = new PointF2((float) (pts[2].getX() + x3 / mul3 * correct), (float) (pts[2].getY() + y3 / mul3
                            * correct));

                    // The four fallback points are written as one open subpath.
                    segment = writeSegment(ptypes, pts, 0, ptypes.length);
                }
            } else {
                // The untouched subpath is written straight from the path's own arrays between its
                // start and end indices.
                segment = writeSegment(types, points, currentSegmentStart, current);
            }

            // Trimmed subpaths are always open here, so they always go to openSegments; a null
            // builder discards the string.
            if (isClosed) {
                if (closedSegments != null) {
                    closedSegments.append((Object) segment);
                }
            } else {
                if (openSegments != null) {
                    openSegments.append((Object) segment);
                }
            }
        }
    }

    /**
     * Writes points from currentPointStart up to last as path text: type 0 writes a start, 1 a
     * line, 2 a quadratic and 3 a cubic, each consuming 1, 2 or 3 points, and a close flag on a
     * command's last point appends z.
     */
    private TextBuilder2 writeSegment(byte[] types, PointF2[] points, int currentPointStart, int last) {
        TextBuilder2 segmentString = new TextBuilder2();
        int current = currentPointStart;
        double lastX = 0;
        double lastY = 0;
        // Resetting per segment guarantees each string starts with a command letter even when the
        // previous segment ended on the same kind of command.
        lastCommand = '*';

        // lastX and lastY hold the last rounded endpoint, which only the start command's lowercase
        // form uses as its origin.
        while (current < last) {
            switch (types[current] & 0xff & (int) 0x1F) {
                case 0: // MoveTo
                {
                    // Rounding comes before formatting and before any difference, so the
                    // differences use the same values the text shows.
                    double x = roundToPrecision(points[current].getX());
                    double y = roundToPrecision(points[current].getY());
                    current++;

                    // The lowercase form writes the offset from the previous endpoint; after a
                    // segment ending at (100,100), a move to (101,100) gives "m1 0", shorter than
                    // "M101 100", so it is chosen. The first move in a string has lastX = lastY =
                    // 0, makes both forms equal in length and takes the uppercase one.
                    String absolute = StringHelper.format("M{0}{1}", new Object[] { formatNumber(x), formatCoordinate(y) });
                    String relative = StringHelper.format("m{0}{1}", new Object[] { formatNumber(x - lastX), formatCoordinate(y
                            - lastY) });

                    lastX = x;
                    lastY = y;

                    // Ties go to the uppercase form.
                    if (absolute.length() <= relative.length()) {
                        segmentString.append(absolute);
                        lastCommand = 'M';
                    } else {
                        segmentString.append(relative);
                        lastCommand = 'm';
                    }
                }
                break;
                case 1: // LineTo
                {
                    double x = roundToPrecision(points[current].getX());
                    double y = roundToPrecision(points[current].getY());
                    current++;

                    // Either form drops its letter when the previous command used that same
                    // letter, so a run of lines writes one letter followed by coordinate pairs,
                    // each separated by a space or a minus sign.
                    String absolute = lastCommand == 'L' ? StringHelper.concat(new String[] { formatCoordinate(x),
                            formatCoordinate(y) }) : StringHelper.format("L{0}{1}", new Object[] { formatNumber(x), formatCoordinate(y) });
                    String relative = lastCommand == 'l' ? StringHelper.concat(new String[] { formatCoordinate(x),
                            formatCoordinate(y) }) : StringHelper.format("l{0}{1}", new Object[] { formatNumber(x), formatCoordinate(y) });

                    lastX = x;
                    lastY = y;

                    // lastCommand records which letter was written so the next line can omit it.
                    if (absolute.length() <= relative.length()) {
                        segmentString.append(absolute);
                        lastCommand = 'L';
                    } else {
                        segmentString.append(relative);
                        lastCommand = 'l';
                    }
                }
                break;
                case 2: // QuadraticBezier
                {
                    // Control point then endpoint; both are rounded and both advance current.
                    double x1 = roundToPrecision(points[current].getX());
                    double y1 = roundToPrecision(points[current].getY());
                    current++;

                    double x2 = roundToPrecision(points[current].getX());
                    double y2 = roundToPrecision(points[current].getY());
                    current++;

                    // A repeated quadratic omits the letter and writes all four values through
                    // formatCoordinate so each carries its own separator.
                    String absolute = lastCommand == 'Q' ? StringHelper.format("{0}{1}{2}{3}", new Object[] { formatCoordinate(x1),
                            formatCoordinate(y1), formatCoordinate(x2), formatCoordinate(y2) }) : StringHelper.format(
                            "Q{0}{1}{2}{3}", new Object[] { formatNumber(x1), formatCoordinate(y1), formatCoordinate(x2),
                            formatCoordinate(y2) });
                    String relative = lastCommand == 'q' ? StringHelper.format("{0}{1}{2}{3}", new Object[] { formatCoordinate(x1),
                            formatCoordinate(y1), formatCoordinate(x2), formatCoordinate(y2) }) : StringHelper.format(
                            "q{0}{1}{2}{3}", new Object[] { formatNumber(x1), formatCoordinate(y1), formatCoordinate(x2),
                            formatCoordinate(y2) });

                    // The endpoint, not the control point, becomes the reference for what follows.
                    lastX = x2;
                    lastY = y2;

                    if (absolute.length() <= relative.length()) {
                        segmentString.append(absolute);
                        lastCommand = 'Q';
                    } else {
                        segmentString.append(relative);
                        lastCommand = 'q';
                    }
                }
                break;
                case 3: // CurveTo
                {
                    // Two control points then the endpoint, each rounded on its own.
                    double x1 = roundToPrecision(points[current].getX());
                    double y1 = roundToPrecision(points[current].getY());
                    current++;

                    double x2 = roundToPrecision(points[current].getX());
                    double y2 = roundToPrecision(points[current].getY());
                    current++;

                    double x3 = roundToPrecision(points[current].getX());
                    double y3 = roundToPrecision(points[current].getY());
                    current++;

                    // As with the other commands, a repeated cubic writes its six values with no
                    // letter.
                    String absolute = lastCommand == 'C' ? StringHelper.format("{0}{1}{2}{3}{4}{5}", new Object[] {
                            formatCoordinate(x1), formatCoordinate(y1), formatCoordinate(x2), formatCoordinate(y2),
                            formatCoordinate(x3), formatCoordinate(y3) }) : StringHelper.format(
                            "C{0}{1}{2}{3}{4}{5}", new Object[] { formatNumber(x1), formatCoordinate(y1), formatCoordinate(x2),
                            formatCoordinate(y2), formatCoordinate(x3), formatCoordinate(y3) });
                    String relative = lastCommand == 'c' ? StringHelper.format("{0}{1}{2}{3}{4}{5}", new Object[] {
                            formatCoordinate(x1), formatCoordinate(y1), formatCoordinate(x2), formatCoordinate(y2),
                            formatCoordinate(x3), formatCoordinate(y3) }) : StringHelper.format(
                            "c{0}{1}{2}{3}{4}{5}", new Object[] { formatNumber(x1), formatCoordinate(y1), formatCoordinate(x2),
                            formatCoordinate(y2), formatCoordinate(x3), formatCoordinate(y3) });

                    // Only the third point becomes the reference.
                    lastX = x3;
                    lastY = y3;

                    if (absolute.length() <= relative.length()) {
                        segmentString.append(absolute);
                        lastCommand = 'C';
                    } else {
                        segmentString.append(relative);
                        lastCommand = 'c';
                    }
                }
                break;
            }

            // Setting lastCommand to 'z' after a close means the next command, of whatever kind,
            // is written with its letter.
            if ((types[current - 1] & 0xff & (int) 0x80) != 0) {
                segmentString.append("z");
                lastCommand = 'z';
            }
        }

        // The builder is returned without being appended anywhere; flattenSegments decides which
        // list receives it.
        return segmentString;
    }

    /**
     * Scales, rounds and scales back: with precision 100, 3.14159 gives round(314.159) = 314 and
     * then 3.14.
     */
    private double roundToPrecision(double nr) {
        return MathUtil.round(nr * precision) / precision;
    }

    /**
     * Used right after a command letter, where the letter already separates the number from what
     * came before.
     */
    private String formatNumber(double nr) {
        return DoubleUtils.format(nr, formatter);
    }

    /**
     * A non-negative value gets a leading space as separator; a negative one needs none because
     * its minus sign separates it, so 5 writes " 5" and -5 writes "-5".
     */
    private String formatCoordinate(double nr) {
        if (nr < 0) {
            return DoubleUtils.format(nr, formatter);
        } else {
            return StringHelper.concat(new String[] { " ", DoubleUtils.format(nr, formatter) });
        }
    }

    /**
     * Float arithmetic; the squared result is compared with s2 or e2 so no square root is needed
     * for the radius test.
     */
    private static float squaredDistance(PointF2 a, PointF2 b) {
        final float x = a.getX() - b.getX();
        final float y = a.getY() - b.getY();
        return x * x + y * y;
    }
}
