/*
 * Finds the axis-aligned bounding box of a cubic Bezier curve: the derivative of each axis is a
 * quadratic whose roots in [0, 1] mark extremes, and the box covers the endpoints plus the curve
 * evaluated at those roots. roots and rootCount hold per-call state that is reset at the start of
 * curveBounds, so overlapping calls on one instance would share them.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry6;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class BezierBounds {
    private int rootCount;
    /**
     * There are at most two extremum parameters per axis, so four slots always suffice.
     */
    private double[] roots = new double[4];

    /**
     * This is the Bezier polynomial in power form; t = 0 gives p0 and t = 1 gives p3.
     */
    private static double evalCubic(double p0, double p1, double p2, double p3, double t) {
        return (p3 - 3 * p2 + 3 * p1 - p0) * MathUtil.pow(t, 3) + (3 * p2 - 6 * p1 + 3 * p0) * MathUtil.pow(t, 2) +
                (3 * p1 - 3 * p0) * t + p0;
    }

    /**
     * The three coefficient helpers give the derivative dB/dt = A t² + B t + C of one axis, with A
     * = 3(-a + 3b - 3c + d), B = 6(a - 2b + c) and C = 3(b - a).
     */
    private static double cubicCoefficientA(double a, double b, double c, double d) {
        return (3 * d - 9 * c + 9 * b - 3 * a);
    }

    private static double cubicCoefficientB(double a, double b, double c) {
        return (6 * c - 12 * b + 6 * a);
    }

    private static double cubicCoefficientC(double a, double b) {
        return (-3 * a + 3 * b);
    }

    private static double discriminant(double a, double b, double c) {
        return MathUtil.pow(b, 2) - 4 * a * c;
    }

    private static double quadraticRoot(double a, double b, double c, boolean isPlus) {
        return (-b + MathUtil.sqrt(discriminant(a, b, c)) * (isPlus ? 1 : -1)) / (2 * a);
    }

    public final RectangleF2 boundsOf(Transform2D transform) {
        if (transform == null)
            return RectangleF2.empty;

        // The control points are read from the duplicated matrix in order as p0 to p3.
        BezierSegment2 segment = transform.getMatrix().duplicate();
        return curveBounds(segment.getFirst().copy(), segment.getSecond().copy(),
                segment.getThird().copy(), segment.getFourth().copy());
    }

    public final RectangleF2 curveBounds(PointF2 p0, PointF2 p1, PointF2 p2,
                                         PointF2 p3) {
        // A curve collapsed to one point bounds to a zero-size rectangle at that point.
        if (PointF2.pointsEqual(p0, p1) && PointF2.pointsEqual(p0, p2) && PointF2.pointsEqual(p0, p3))
            return new RectangleF2(p0.copy(), SizeF2.empty.copy());

        rootCount = 0;
        computeCoefficients(p0.copy(), p1.copy(), p2.copy(), p3.copy());
        List<PointF2> sampledCurve = sampleCurve(p0.copy(), p1.copy(), p2.copy(), p3.copy());
        return boundsOfPoints(sampledCurve);
    }

    // Collects the extremum parameters from the derivative of each axis.
    private void computeCoefficients(PointF2 p0, PointF2 p1, PointF2 p2, PointF2 p3) {
        // Example for x: control values 0, 1, 1, 0 give A = 0, B = -6, C = 3, so addRoots takes
        // the linear branch with t = 0.5, where evalCubic yields x = 0.75, the curve's rightmost
        // point.
        double axPart = cubicCoefficientA(p0.getX(), p1.getX(), p2.getX(), p3.getX()),
                bxPart = cubicCoefficientB(p0.getX(), p1.getX(), p2.getX()),
                cxPart = cubicCoefficientC(p0.getX(), p1.getX()),
                ayPart = cubicCoefficientA(p0.getY(), p1.getY(), p2.getY(), p3.getY()),
                byPart = cubicCoefficientB(p0.getY(), p1.getY(), p2.getY()),
                cyPart = cubicCoefficientC(p0.getY(), p1.getY());

        addRoots(axPart, bxPart, cxPart);
        addRoots(ayPart, byPart, cyPart);
    }

    private List<PointF2> sampleCurve(PointF2 p0, PointF2 p1, PointF2 p2, PointF2 p3) {
        List<PointF2> points = new List<PointF2>();
        // The endpoints are always candidates, so the list never has fewer than two points.
        points.addItem(p0.copy());
        points.addItem(p3.copy());
        for (int i = 0; i < rootCount; i++) {
            double root = roots[i];
            double x = evalCubic(p0.getX(), p1.getX(), p2.getX(), p3.getX(), root);
            double y = evalCubic(p0.getY(), p1.getY(), p2.getY(), p3.getY(), root);
            points.addItem(new PointF2((float) x, (float) y).copy());
        }

        return points;
    }

    private static RectangleF2 boundsOfPoints(List<PointF2> points) {
        float minX = Float.MAX_VALUE,
                minY = Float.MAX_VALUE,
                maxX = -Float.MAX_VALUE,
                maxY = -Float.MAX_VALUE;
        Iterator iterator = points.iterator();
        try {
            while (iterator.hasNext()) {
                PointF2 p = (PointF2) iterator.next();
                minX = MathUtil.min(p.getX(), minX);
                minY = MathUtil.min(p.getY(), minY);
                maxX = MathUtil.max(p.getX(), maxX);
                maxY = MathUtil.max(p.getY(), maxY);
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        RectangleF2 result = new RectangleF2(minX, minY, maxX - minX, maxY - minY);
        return result;
    }

    private void addRoots(double axPart, double bxPart, double cxPart) {
        double disc = discriminant(axPart, bxPart, cxPart);
        // A negative discriminant means the derivative never reaches zero, so that axis is
        // monotonic and only the endpoints matter.
        if (disc < 0)
            return;

        // With A = 0 the derivative is linear, or constant with no root when B is 0 too; the
        // discriminant, then B², never rejects this case.
        if (axPart == 0) {
            if (bxPart != 0)
                addRoot(-cxPart / bxPart);

            return;
        }

        // A zero discriminant gives one repeated root, which is added once.
        if (disc == 0)
            addRoot(quadraticRoot(axPart, bxPart, cxPart, true));
        else {
            addRoot(quadraticRoot(axPart, bxPart, cxPart, true));
            addRoot(quadraticRoot(axPart, bxPart, cxPart, false));
        }
    }

    private void addRoot(double root) {
        // Parameters outside [0, 1] lie on the extended curve, not on the segment, and are
        // dropped.
        if (root < 0 || 1 < root)
            return;

        roots[rootCount] = root;
        rootCount++;
    }
}
