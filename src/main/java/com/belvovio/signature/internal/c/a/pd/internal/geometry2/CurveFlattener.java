/*
 * Finds the axis-aligned bounding box of a cubic Bezier curve. For each axis, it solves the
 * derivative of the curve's polynomial as a quadratic and keeps roots with t in [0, 1] in the
 * roots array. It then evaluates the curve at those t values, adds both end points, and takes the
 * minimum and maximum of all the samples. computeExtrema must run before collectSamples, because
 * collectSamples reads the roots that computeExtrema stored.
 */
package com.belvovio.signature.internal.c.a.pd.internal.geometry2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.RectangleF;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.SizeF;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

import java.util.Iterator;

/**
 * Calculates bounds of Bezier curves.
 *
 */
public class CurveFlattener {
    /**
     * Each axis gives at most two roots, so four slots cover both axes; only the first rootCount
     * entries belong to the current call.
     */
    private double[] roots = new double[4];
    /**
     * Global roots counter.
     */
    private int rootCount;

    private static double bezierPoint(double coordinate0, double coordinate1, double coordinate2, double coordinate3, double t) {
        // The curve written as powers of t: at t = 0 it gives coordinate0, and at t = 1 the
        // coefficients add up to coordinate3.
        return (coordinate3 - 3 * coordinate2 + 3 * coordinate1 - coordinate0) * MathHelper.pow(t, 3) + (3 * coordinate2 - 6 * coordinate1 + 3 * coordinate0) * MathHelper.pow(t, 2) + (3 * coordinate1 - 3 * coordinate0) * t + coordinate0;
    }

    /**
     * coeffA, coeffB and coeffC are the derivative's coefficients: three times, two times and one
     * times the cubic, square and linear coefficients used in bezierPoint.
     */
    private static double coeffA(double coordinate0, double coordinate1, double coordinate2, double coordinate3) {
        return 3 * coordinate3 - 9 * coordinate2 + 9 * coordinate1 - 3 * coordinate0;
    }

    private static double coeffB(double coordinate0, double coordinate1, double coordinate2) {
        return 6 * coordinate2 - 12 * coordinate1 + 6 * coordinate0;
    }

    private static double coeffC(double coordinate0, double coordinate1) {
        return 3 * coordinate1 - 3 * coordinate0;
    }

    private static double discriminant(double a, double b, double c) {
        return MathHelper.pow(b, 2) - 4 * a * c;
    }

    private static double quadraticRoot(double a, double b, double c, boolean sign) {
        // sign picks +sqrt or -sqrt; addRoots calls this only when a is nonzero and the
        // discriminant is not negative.
        return (-b + MathHelper.sqrt(discriminant(a, b, c)) * (sign ? 1 : -1)) / (2 * a);
    }

    private static RectangleF boundsOf(GenericList<FloatPoint> points) {
        // Starts from extreme values so the first point sets all four edges; the caller always
        // passes both end points, so the result is finite.
        float x = Float.MAX_VALUE;
        float y = Float.MAX_VALUE;
        float x1 = -Float.MAX_VALUE;
        float y1 = -Float.MAX_VALUE;

        Iterator<FloatPoint> iterator = points.iterator();
        try {
            while (iterator.hasNext()) {
                FloatPoint point = iterator.next();
                x = MathHelper.min(point.getX(), x);
                y = MathHelper.min(point.getY(), y);
                x1 = MathHelper.max(point.getX(), x1);
                y1 = MathHelper.max(point.getY(), y1);
            }
        } finally {
            if (TypeConverter.is(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        return new RectangleF(x, y, x1 - x, y1 - y);
    }

    /**
     * Gets a rectangular bounds of a curve.
     *
     * @param shape a curve shape.
     * @return a curve bounds.
     */
    public RectangleF getBounds(BezierShape shape) {
        if (shape == null) {
            return RectangleF.EMPTY;
        }
        BezierCurve curve = shape.getBezier().copy();
        return getBounds(curve.getStartPoint().copy(), curve.getControlPoint1().copy(), curve.getControlPoint2().copy(), curve.getEndPoint().copy());
    }

    /**
     * Gets a rectangular bounds of a curve.
     *
     * @param p0 a start point.
     * @param p1 a control point 1.
     * @param p2 a control point 2.
     * @param p3 an end point.
     * @return a curve bounds.
     */
    public RectangleF getBounds(FloatPoint p0, FloatPoint p1, FloatPoint p2, FloatPoint p3) {
        // When all four points coincide, the curve is a single point, so the result is a zero-size
        // rectangle at p0 and no roots are solved.
        if (FloatPoint.isEqual(p0, p1) && FloatPoint.isEqual(p0, p2) && FloatPoint.isEqual(p0, p3)) {
            return new RectangleF(p0.copy(), SizeF.EMPTY.duplicate());
        }
        // addRoot appends at rootCount, so resetting it here discards the roots from any earlier
        // call.
        rootCount = 0;

        //x(t) = C0*t^3 + C1*t^2 + C2*t + C3
        //dx(t) / dt = 3 * C0 * t ^ 2 + 2 * C1 * t + C2 = 0
        computeExtrema(p0.copy(), p1.copy(), p2.copy(), p3.copy());
        return boundsOf(collectSamples(p0.copy(), p1.copy(), p2.copy(), p3.copy()));
    }

    private void computeExtrema(FloatPoint p0, FloatPoint p1, FloatPoint p2, FloatPoint p3) {
        double a = coeffA(p0.getX(), p1.getX(), p2.getX(), p3.getX());
        double b = coeffB(p0.getX(), p1.getX(), p2.getX());
        double c = coeffC(p0.getX(), p1.getX());
        double a1 = coeffA(p0.getY(), p1.getY(), p2.getY(), p3.getY());
        double b1 = coeffB(p0.getY(), p1.getY(), p2.getY());
        double c1 = coeffC(p0.getY(), p1.getY());
        addRoots(a, b, c);
        addRoots(a1, b1, c1);
    }

    private GenericList<FloatPoint> collectSamples(FloatPoint p0, FloatPoint p1, FloatPoint p2, FloatPoint p3) {
        GenericList<FloatPoint> samples = new GenericList<FloatPoint>();

        samples.addItem(p0.copy());
        samples.addItem(p3.copy());
        for (int i = 0; i < rootCount; i++) {
            double t = roots[i];
            double x = bezierPoint(p0.getX(), p1.getX(), p2.getX(), p3.getX(), t);
            double y = bezierPoint(p0.getY(), p1.getY(), p2.getY(), p3.getY(), t);
            samples.addItem(new FloatPoint((float) x, (float) y).copy());
        }

        return samples;
    }

    private void addRoots(double a, double b, double c) {
        double d = discriminant(a, b, c);
        // A negative discriminant means this axis's derivative never reaches zero, so only the end
        // points bound that axis.
        if (d < 0) {
            return;
        }
        // With a == 0 the derivative is linear. Example: x values 0, 3, 3, 0 give a = 0, b = -18
        // and c = 9, so t = 0.5, where bezierPoint gives x = 2.25. If b is also 0, no root is
        // added.
        if (a == 0) {
            if (b != 0) {
                addRoot(-c / b);
            }
            return;
        }
        // A zero discriminant gives one double root, so it is added only once.
        if (d == 0) {
            addRoot(quadraticRoot(a, b, c, true));
        } else {
            addRoot(quadraticRoot(a, b, c, true));
            addRoot(quadraticRoot(a, b, c, false));
        }
    }

    private void addRoot(double r) {
        // Only t in [0, 1] lies on the curve segment; roots outside that range are dropped so they
        // cannot widen the bounds.
        if (r < 0 || 1 < r) {
            return;
        }
        roots[rootCount] = r;
        rootCount++;
    }
}
