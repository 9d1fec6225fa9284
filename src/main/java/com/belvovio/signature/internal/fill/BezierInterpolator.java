package com.belvovio.signature.internal.fill;

import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.array.Comparer;

/**
 * Piecewise quadratic curve. The even-indexed sorted points act as pivots, and their odd-indexed
 * neighbours act as segment ends.
 */
public class BezierInterpolator {
    private PointF[] points;

    /**
     * Builds piecewise interpolation curve from input points,
     * sorted by their horizontal coordinate.
     *
     * @param arr input points
     */
    public final void setPoints(PointF[] arr) {
        // Sorts a copy, so the caller's array keeps its order.
        PointF[] copy = new PointF[arr.length];
        System.arraycopy(arr, 0, copy, 0, arr.length);
        BaseArray.sort(copy, new Comparer<PointF>() {
            @Override
            public int compare(PointF x, PointF y) {
                return compareByX(x, y);
            }
        });
        points = copy;
    }

    /**
     * Computes value at passed point within segment of bezier curve.
     *
     * @param start start value
     * @param pivot control value
     * @param end   end value
     * @param point curve parameter
     * @return the value at passed point
     */
    public static double evaluateQuadratic(double start, double pivot, double end, double point) {
        // Example: start 0, pivot 1, end 0 at t = 0.5 gives 0.25 * 0 + 0.5 * 1 + 0.25 * 0 = 0.5.
        double invT = 1.0 - point;
        double result = invT * invT * start + 2.0 * invT * point * pivot + point * point * end;
        return result;
    }

    /**
     * Computes parameter of bezier function, coefficient
     * of passed point within segment of bezier curve.
     *
     * @param value value to solve for
     * @param start start value
     * @param pivot control value
     * @param end   end value
     * @return parametric coefficient at passed point
     */
    public static double solveParameter(double value, double start, double pivot, double end) {
        value *= 1e15;
        start *= 1e15;
        pivot *= 1e15;
        end *= 1e15;

        double a = start - 2.0 * pivot + end;
        double b = pivot - start;
        double d = b * b - a * (start - value);

        return (value - start) / (b + MathUtils.sqrt(d));
    }

    /**
     * Point comparator
     *
     * @param o1 first point
     * @param o2 second point
     * @return -1, 0 or 1 by horizontal coordinate, zero if nearly equal
     */
    private static int compareByX(PointF o1, PointF o2) {
        if (MathUtils.abs(o1.getX() - o2.getX()) < 1e-3) {
            return 0;
        }

        return o1.getX() - o2.getX() < 0 ? -1 : 1;
    }

    /**
     * Computes interpolated value at passed point x
     *
     * @param point horizontal coordinate of point
     * @return interpolated value of curve
     */
    public final double interpolate(double point) {
        // setPoints must be called first. An empty array fails with an index error inside
        // locateSegment.
        if (points == null) {
            throw new ArgumentException("Interpolator points weren't built");
        }

        PointF start = new PointF();
        PointF halfway = new PointF();
        PointF end = new PointF();

        int state = locateSegment(point, start, halfway, end);
        // Outside the curve, locateSegment puts the end point into halfway, so its y is returned.
        if (state != 0) {
            return halfway.getY();
        }

        return interpolateSegment(point, start, halfway, end);
    }

    /**
     * Computes interpolated value over segment of bezier curve.
     *
     * @return interpolated value
     */
    private static double interpolateSegment(double x, PointF left, PointF pivot, PointF right) {
        // The left half of the segment maps to t in [0, 0.5] and the right half to [0.5, 1].
        // Example: with left x 0, pivot x 10 and right x 30, x = 5 gives 0.25 and x = 20 gives
        // 0.75. When an end was set to the pivot, x always falls in the other half, so the
        // zero-width half is never divided by.
        double p = x <= pivot.getX() ? (x - left.getX()) / (pivot.getX() - left.getX()) / 2.0 :
                0.5 + (x - pivot.getX()) / (right.getX() - pivot.getX()) / 2.0;

        // Moves the control value so the curve passes through the pivot at t = 0.5. Example: with
        // L = R = 0 and P = 1, the control value is 2 and B(0.5) = 1.
        double yOffset = (left.getY() + right.getY()) / 2.0 - pivot.getY();

        return evaluateQuadratic(left.getY(), pivot.getY() - yOffset, right.getY(), p);
    }

    /**
     * Locates appropriate segment of curve for passed point
     *
     * @param point to locate curve segment on which
     * @param start left edge of segment
     * @param pivot control point
     * @param end   right edge of segment
     * @return -1 if point lies before the first point, 1 if after the last one, otherwise 0
     */
    private int locateSegment(double point, PointF start, PointF pivot, PointF end) {
        int length = points.length;

        if (point <= points[0].getX()) {
            // point is before the curve - use first point
            PointF p = points[0];
            p.CloneTo(end);
            p.CloneTo(pivot);
            p.CloneTo(start);
            return -1;
        } else if (point >= points[length - 1].getX()) {
            // point is after the curve - use last point
            PointF p = points[length - 1];
            p.CloneTo(end);
            p.CloneTo(pivot);
            p.CloneTo(start);
            return 1;
        } else {
            // locate segment containing the point via binary search
            int left = 0;
            int right = length - 1;

            // Invariant: points[left].x < point <= points[right].x, with right == left + 1 at the
            // end.
            while (left + 1 < right) {
                int mid = left + (right - left) / 2;
                if (point <= points[mid].getX()) {
                    right = mid;
                } else {
                    left = mid;
                }
            }

            // Whichever of left and right has the even index becomes the pivot. Its odd neighbours
            // become start and end. At either end of the array, the missing neighbour takes the
            // pivot's coordinates.
            if ((left % 2) != 0) {
                points[left].CloneTo(start);
                points[right].CloneTo(pivot);

                if (right < length - 1) {
                    points[right + 1].CloneTo(end);
                } else {
                    // no point after pivot - end takes pivot coordinates
                    pivot.CloneTo(end);
                }
            } else {
                points[right].CloneTo(end);
                points[left].CloneTo(pivot);

                if (left > 0) {
                    points[left - 1].CloneTo(start);
                } else {
                    // no point before pivot - start takes pivot coordinates
                    pivot.CloneTo(start);
                }
            }
        }

        return 0;
    }
}
