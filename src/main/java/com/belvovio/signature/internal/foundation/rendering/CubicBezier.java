/*
 * Holds a cubic Bezier curve as four mutable points and cuts it into shorter pieces for drawing. A
 * curve can be built straight from a quadratic's start, control and end points, which are raised
 * to cubic form. toSegments splits a copy of the curve in half twice by repeated midpoints, giving
 * four cubics, then reduces each to an ImageRenderer segment with a single control point. Most
 * steps hand copies of points and curves along rather than the objects themselves.
 */
package com.belvovio.signature.internal.foundation.rendering;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.BaseObject;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

public class CubicBezier extends BaseObject {
    /**
     * Each point field starts as a fresh FloatPoint and is later written in place by the copy…To
     * methods and copyFrom, while the getters hand out these same objects.
     */
    private FloatPoint startPoint = new FloatPoint();
    private FloatPoint controlPoint1 = new FloatPoint();
    private FloatPoint controlPoint2 = new FloatPoint();
    private FloatPoint endPoint = new FloatPoint();

    /**
     * Leaves all four points at fresh FloatPoint values; split and EllipticArc fill them
     * afterwards through the copy…To methods.
     */
    public CubicBezier() {
    }

    /**
     * Constructor.
     *
     * @param start     The start point.
     * @param quadratic The quadratic control point.
     * @param end       The end point.
     */
    public CubicBezier(FloatPoint start, FloatPoint quadratic, FloatPoint end) {
        // Start and end coordinates are written into the existing point fields, while both control
        // points get new objects.
        start.copyTo(startPoint);
        // Degree elevation puts each control point two thirds of the way from its end point toward
        // the quadratic point, e.g. start (0,0), quadratic (3,6), end (6,0) give control points
        // (2,4) and (4,4).
        controlPoint1 = new FloatPoint(
                controlBlend(start.getX(), quadratic.getX()),
                controlBlend(start.getY(), quadratic.getY()));

        controlPoint2 = new FloatPoint(
                controlBlend(end.getX(), quadratic.getX()),
                controlBlend(end.getY(), quadratic.getY()));

        end.copyTo(endPoint);
    }

    /**
     * Wraps each AWT point with FloatPoint.of and delegates, so the same elevation applies.
     */
    public CubicBezier(Point2D.Float start, Point2D.Float quadratic, Point2D.Float end) {
        this(FloatPoint.of(start), FloatPoint.of(quadratic), FloatPoint.of(end));
    }

    private static float controlBlend(float origin, float quadratic) {
        return (origin + 2 * quadratic) / 3;
    }

    /**
     * Gets the start point.
     */
    public FloatPoint getStartPoint() {
        // Returns the field itself, so changing the result changes the curve; the other point
        // getters behave the same way.
        return startPoint;
    }

    /**
     * Writes target's coordinates into this curve's start point, so it acts as a setter; the three
     * methods below do the same for their points.
     */
    public void copyStartPointTo(FloatPoint target) {
        target.copyTo(startPoint);
    }

    /**
     * Gets the first control point.
     */
    public FloatPoint getControlPoint1() {
        return controlPoint1;
    }

    public void copyControlPoint1To(FloatPoint target) {
        target.copyTo(controlPoint1);
    }

    /**
     * Gets the second control point.
     */
    public FloatPoint getControlPoint2() {
        return controlPoint2;
    }

    public void copyControlPoint2To(FloatPoint target) {
        target.copyTo(controlPoint2);
    }

    /**
     * Gets the end point.
     */
    public FloatPoint getEndPoint() {
        return endPoint;
    }

    public void copyEndPointTo(FloatPoint target) {
        target.copyTo(endPoint);
    }

    /**
     * Works on a copy, and since collectSegments starts with a budget of 4 the array always has
     * four segments.
     */
    public ImageRenderer[] toSegments() {
        return subdivide(copy());
    }

    /**
     * Gets an array of segments that approximate the curve.
     */
    private static ImageRenderer[] subdivide(CubicBezier curve) {
        List<CubicBezier> curves = new ArrayList<>();
        // A budget of 4 halves once to 2 and then stops, so two rounds of splitting yield 2 × 2 =
        // 4 curves.
        collectSegments(curve.copy(), 4, curves);

        ImageRenderer[] segments = new ImageRenderer[curves.size()];
        for (int x = 0; x < curves.size(); x++) {
            segments[x] = new ImageRenderer();
            // Each cubic becomes a single-control segment, which is then passed to copyFrom with
            // the fresh renderer in slot x.
            toSegment(curves.get(x).copy()).copyFrom(segments[x]);
        }

        return segments;

    }

    private static ImageRenderer toSegment(CubicBezier curve) {
        ImageRenderer segment = new ImageRenderer();
        segment.copyStartPointTo(curve.getStartPoint().copy());
        // The one control point is the midpoint of the cubic's two control points; start and end
        // are passed through unchanged.
        segment.copyControlPointTo(midpoint(curve.getControlPoint1().copy(), curve.getControlPoint2().copy()).copy());
        segment.copyEndPointTo(curve.getEndPoint().copy());
        return segment;
    }

    /**
     * Recursively splits the curve and collects the resulting pieces.
     */
    private static void collectSegments(CubicBezier curve, int remaining, List<CubicBezier> collection) {
        // Splits first, then recurses with half the budget while it is above 2, else stores both
        // halves: budget 4 gives 4 pieces, 8 gives 8, and 2 or less gives 2.
        CubicBezier[] subdivides = split(curve.copy());
        if (remaining > 2) {
            remaining = remaining / 2;
            for (CubicBezier bezier : subdivides) {
                collectSegments(bezier.copy(), remaining, collection);
            }
        } else {
            for (CubicBezier subdivide : subdivides) {
                collection.add(subdivide.copy());
            }
        }
    }

    private static CubicBezier[] split(CubicBezier curve) {
        CubicBezier[] curves = new CubicBezier[2];

        // Midpoint construction at t = 0.5, e.g. start (0,0), controls (0,4) and (4,4), end (4,0)
        // give (0,2), (2,4), (4,2), then (1,3), (3,3), and finally the on-curve point (2,3).
        FloatPoint midPoint1 = midpoint(curve.getStartPoint().copy(), curve.getControlPoint1().copy()).copy();
        FloatPoint midPoint2 = midpoint(curve.getControlPoint1().copy(), curve.getControlPoint2().copy()).copy();
        FloatPoint midPoint3 = midpoint(curve.getControlPoint2().copy(), curve.getEndPoint().copy()).copy();
        FloatPoint midPoint1_2 = midpoint(midPoint1.copy(), midPoint2.copy()).copy();
        FloatPoint midPoint2_3 = midpoint(midPoint2.copy(), midPoint3.copy()).copy();
        FloatPoint midPoint12_23 = midpoint(midPoint1_2.copy(), midPoint2_3.copy()).copy();

        // The left half keeps the original start and ends at the shared on-curve point; the right
        // half starts there and keeps the original end.
        curves[0] = new CubicBezier();
        curves[0].copyStartPointTo(curve.getStartPoint().copy());
        curves[0].copyControlPoint1To(midPoint1.copy());
        curves[0].copyControlPoint2To(midPoint1_2.copy());
        curves[0].copyEndPointTo(midPoint12_23.copy());

        curves[1] = new CubicBezier();
        curves[1].copyStartPointTo(midPoint12_23.copy());
        curves[1].copyControlPoint1To(midPoint2_3.copy());
        curves[1].copyControlPoint2To(midPoint3.copy());
        curves[1].copyEndPointTo(curve.getEndPoint().copy());

        return curves;
    }

    private static FloatPoint midpoint(FloatPoint a, FloatPoint b) {
        // Averages each coordinate into a new point.
        return new FloatPoint((a.getX() + b.getX()) / 2, (a.getY() + b.getY()) / 2);
    }

    /**
     * Writes this curve's four points into the argument's existing points and leaves this curve
     * unchanged; copy relies on that direction.
     */
    public void copyFrom(CubicBezier source) {
        startPoint.copyTo(source.startPoint);
        controlPoint1.copyTo(source.controlPoint1);
        controlPoint2.copyTo(source.controlPoint2);
        endPoint.copyTo(source.endPoint);
    }

    /**
     * Builds a blank curve with its own point objects and fills them with this curve's
     * coordinates.
     */
    public CubicBezier copy() {
        CubicBezier copy = new CubicBezier();
        copyFrom(copy);
        return copy;
    }

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object target) {
        // Throws ClassCastException if target is not a CubicBezier; otherwise overwrites target's
        // points with this curve's.
        copyFrom((CubicBezier) target);
    }

    @Override
    public Object clone() {
        return copy();
    }

    private boolean pointsEqual(CubicBezier value) {
        // All four points must match pairwise for the curves to count as equal.
        return ObjectHelper.areEqual(value.startPoint, startPoint) &&
                ObjectHelper.areEqual(value.controlPoint1, controlPoint1) &&
                ObjectHelper.areEqual(value.controlPoint2, controlPoint2) &&
                ObjectHelper.areEqual(value.endPoint, endPoint);
    }

    @Override
    public boolean equals(Object object) {
        // With assertions enabled a null argument fails here; otherwise the reference check below
        // returns false for it.
        assert object != null;
        if (ObjectHelper.referenceEquals(null, object)) {
            return false;
        } else if (ObjectHelper.referenceEquals(this, object)) {
            return true;
        } else if (!(object instanceof CubicBezier)) {
            return false;
        }

        // Reached only for a different CubicBezier instance, so equality comes down to the four
        // points.
        return pointsEqual((CubicBezier) object);
    }

    public static boolean equal(CubicBezier first, CubicBezier second) {
        // first must not be null because its equals is called; a null second gives false or an
        // assertion error.
        return first.equals(second);
    }
}
