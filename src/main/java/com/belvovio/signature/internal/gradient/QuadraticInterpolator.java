/*
 * Interpolates y from x through points sorted by x, using piecewise quadratic Bezier curves.
 * buildPoints must run first and stores a sorted copy of the input. interpolate takes a
 * three-point window from findSegment, returns the boundary y when x is outside the point range,
 * and otherwise evaluates a curve passing through all three points. quadraticBezier and
 * solveQuadratic are standalone helpers for the curve and its inverse.
 */
package com.belvovio.signature.internal.gradient;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Comparer2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.drawing.text.PointF2;
import com.belvovio.signature.internal.engine.imaging.drawing.formats.exceptions.ArgumentException2;

public class QuadraticInterpolator {

    private PointF2[] points;

    public final void buildPoints(PointF2[] input) {
        // Sorting works on a new array filled from input; comparePoints orders by x and ranks x
        // values within 0.001 as equal.
        PointF2[] copy = (PointF2[]) SystemArray.toJavaArray(SystemArray.createInstance(TypeUtils.toType(PointF2.class), input.length));
        SystemArray.copy(input, copy, input.length);
        SystemArray.sort(copy, new Comparer2() {

            @Override
            public String getDelegateId() {
                return "Aspose.Imaging.FileFormats.Psd.Layers.FillSettings." +
                        "QuadraticInterpolator.PointComparison(Aspose.CAD.PointF,Aspose.CAD.PointF)";
            }

            public int compare(PointF2 x, PointF2 y) {
                return comparePoints(x, y);
            }

            @Override
            public int compare(Object x, Object y) {
                return this.compare((PointF2) x, (PointF2) y);
            }
        });
        points = copy;
    }

    public final double interpolate(double time) {
        if (null == points) throw new ArgumentException2("Interpolator points weren't built");

        PointF2 start = new PointF2();
        PointF2 control = new PointF2();
        PointF2 end = new PointF2();

        PointF2[] startOut = new PointF2[]{start};
        PointF2[] controlOut = new PointF2[]{control};
        PointF2[] endOut = new PointF2[]{end};

        int result = findSegment(time, startOut, controlOut, endOut);
        startOut[0].copyTo(start);
        controlOut[0].copyTo(control);
        endOut[0].copyTo(end);
        // A nonzero result means x lies outside the points and all three outputs hold the boundary
        // point, so its y is returned, clamping the result.
        if (result != 0) {
            return control.getY();
        } else {
            return interpolateSegment(time, start.copy(), control.copy(), end.copy());
        }
    }

    /**
     * Solves quadratic Bezier equation
     *
     * @param x1 start position
     * @param x0 control
     * @param x2 end position
     * @param t  time
     * @return x[t]
     */
    public static double quadraticBezier(double x1, double x0, double x2, double t) {
        double t10 = 1 - t;
        return t10 * t10 * x1 + 2 * t10 * t * x0 + t * t * x2;
    }

    /// <summary>
    /// Solves quadratic Bezier equation to find t-component.
    /// Function quadraticBezier(x1, x0, x2, t) = x must be solvable in terms of 't' in all range of t.
    /// </summary>
    /// <param name="x1">start position</param>
    /// <param name="x0">control</param>
    /// <param name="x2">end position</param>
    /// <param name="x">x</param>
    /// <returns>t[x]</returns>
    public static double solveQuadratic(double x1, double x0, double x2, double x) {
        x1 *= 1e15;
        x0 *= 1e15;
        x2 *= 1e15;
        x *= 1e15;

        double x02 = x1 - (2 * x0) + x2;

        // With a = x1 - 2*x0 + x2 and b = x0 - x1 the curve is a*t*t + 2*b*t + x1; this returns
        // the root using +sqrt of b*b - a*(x1 - x).
        return (x1 - x0 + MathHelper.sqrt((x0 - x1) * (x0 - x1) - (x02 * (x1 - x)))) / x02;
    }

    private static int comparePoints(PointF2 x, PointF2 y) {
        if (MathHelper.abs(x.getX() - y.getX()) < 0.001) return 0;
        return x.getX() - y.getX() < 0 ? -1 : 1;
    }

    private double interpolateSegment(double x, PointF2 start, PointF2 control, PointF2 end) {
        double time;
        // Maps x linearly to time: start.x to control.x becomes 0 to 0.5, and control.x to end.x
        // becomes 0.5 to 1.
        if (x <= control.getX())
            time = (x - start.getX()) / (control.getX() - start.getX()) / 2;
        else
            time = 0.5 + ((x - control.getX()) / (end.getX() - control.getX()) / 2);

        // The Bezier control 2*control.y - (start.y + end.y)/2 makes the curve pass through
        // control.y at time 0.5; y values 0, 10, 0 give control 20 and 2*0.5*0.5*20 = 10.
        double virtualControl = (start.getY() + end.getY()) / 2 - control.getY();
        return quadraticBezier(start.getY(), control.getY() - virtualControl, end.getY(), time);
    }

    private int findSegment(double x, PointF2[] start, PointF2[] control, PointF2[] end) {
        int endIndex = points.length - 1;
        if (x <= points[0].getX()) {
            PointF2 p = points[0].copy();
            p.copyTo(end[0]);
            p.copyTo(control[0]);
            p.copyTo(start[0]);
            return -1;
        }

        if (x >= points[endIndex].getX()) {
            PointF2 p = points[endIndex].copy();
            p.copyTo(end[0]);
            p.copyTo(control[0]);
            p.copyTo(start[0]);
            return 1;
        }

        int startIndex = 0;

        // Ends with endIndex = startIndex + 1 and points[startIndex].x < x <= points[endIndex].x.
        while (startIndex + 1 < endIndex)// binary search
        {
            int i = (startIndex + (endIndex - startIndex) / 2);
            if (x <= points[i].getX())
                endIndex = i;
            else
                startIndex = i;
        }

        // The control is always the even-indexed point of the pair, with its neighbours as start
        // and end, or the control itself at an array end. E.g. x values 0, 10, 20, 30, 40: x = 15
        // gives startIndex 1 and window 10, 20, 30; x = 5 gives window 0, 0, 10.
        if (startIndex % 2 != 0) {
            points[startIndex].copyTo(start[0]);
            points[endIndex].copyTo(control[0]);
            (endIndex < (points.length - 1)
                    ? points[endIndex + 1]
                    : control[0]).copyTo(end[0]);
        } else {
            points[endIndex].copyTo(end[0]);
            points[startIndex].copyTo(control[0]);
            (startIndex > 0
                    ? points[startIndex - 1]
                    : control[0]).copyTo(start[0]);
        }
        return 0;
    }
}
