/*
 * Linear interpolation over a set of points: setPoints keeps a copy sorted by x, and interpolate
 * uses binary search to find the two neighbouring points around x and blends their y values along
 * the straight line between them. Outside the covered range, the y of the nearest end point is
 * returned unchanged. interpolate throws if setPoints has not been called first.
 */
package com.belvovio.signature.internal.fill;

import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.MathUtils;

import java.util.Arrays;
import java.util.Comparator;

public class CurveInterpolator {
    private PointF[] points;

    /**
     * Builds piecewise linear interpolation curve from input points
     *
     * @param arr input points
     */
    public final void setPoints(PointF[] arr) {
        // The array is cloned so sorting leaves the caller's array order untouched; the PointF
        // elements themselves are shared.
        PointF[] copy = arr.clone();
        // Arrays.sort on objects is stable, so points whose x values lie within 1e-3 of each other
        // compare equal and keep their input order.
        Arrays.sort(copy, new Comparator<PointF>() {
            @Override
            public int compare(PointF o1, PointF o2) {
                return comparePoints(o1, o2);
            }
        });
        points = copy;
    }

    /**
     * Interpolates curve value at passed point
     *
     * @param x certain point within curve to interpolate
     * @return interpolated value of curve
     */
    public final double interpolate(double x) {
        if (points == null) {
            throw new ArgumentException("Interpolator points weren't built");
        }

        PointF start = new PointF();
        PointF end = new PointF();
        int length = points.length;

        // Clamping: start and end both become the end point, so the zero-width check below returns
        // that point's y.
        if (x <= points[0].getX()) {
            PointF p = points[0];
            p.CloneTo(start);
            p.CloneTo(end);
        } else if (x >= points[length - 1].getX()) {
            PointF p = points[length - 1];
            p.CloneTo(start);
            p.CloneTo(end);
        } else {
            int left = 0;
            int right = length - 1;

            // The loop keeps points[left].x < x <= points[right].x and stops when right == left +
            // 1; for x values 0,10,20,30 and x=15 it ends at left=1, right=2.
            while (left + 1 < right) {
                int mid = left + (right - left) / 2;
                if (x <= points[mid].getX()) {
                    right = mid;
                } else {
                    left = mid;
                }
            }

            points[right - 1].CloneTo(start);
            points[right].CloneTo(end);
        }

        // Guards against dividing by a near-zero width, which happens in the clamped cases and
        // with duplicate x values.
        if (MathUtils.abs(start.getX() - end.getX()) < 1e-5) {
            return start.getY();
        }

        // Example: start (10,1), end (20,3), x=15 gives 1 + (2/10)*5 = 2.
        return start.getY() +
                (double) (end.getY() - start.getY()) / (end.getX() - start.getX()) * (x - start.getX());
    }

    private int comparePoints(PointF o1, PointF o2) {
        if (MathUtils.abs(o1.getX() - o2.getX()) < 1e-3) {
            return 0;
        }

        return o1.getX() - o2.getX() < 0 ? -1 : 1;
    }
}
