/*
 * Models an elliptic arc by its bounding rectangle plus a start angle and a sweep angle in
 * degrees, and approximates it with cubic Bezier segments of at most 45 degrees each. The center
 * field holds the rectangle's top-left corner and radius holds its full width and height. getSize
 * halves these into semi-axes, and getCenter offsets the corner by them. Angles are polar angles
 * seen from the center and are turned into ellipse parameters before points are evaluated, so
 * segment ends lie on the rays at those angles even when the ellipse is not a circle.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry6;

import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;
import com.belvovio.signature.internal.drawing7.Angles;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.util2.TypeHelper;

public class EllipticArc {
    private PointF2 center = PointF2.EMPTY.toPoint();
    private SizeF2 radius = SizeF2.EMPTY.copy();
    private double startAngle;
    private double sweepAngle;

    public EllipticArc() {
    }

    /**
     * A negative sweep runs the other way, and toBezierSegments follows its sign.
     */
    public EllipticArc(RectangleF2 rect, double start, double sweep) {
        rect.getLocation().copyTo(center);
        rect.getSize().copyTo(radius);
        startAngle = start;
        sweepAngle = sweep;
    }

    /**
     * Full ellipse: start 0 and sweep 360, which toBezierSegments splits into eight 45-degree
     * pieces.
     */
    public EllipticArc(RectangleF2 rect) {
        this(rect.copy(), 0.0, 360.0);
    }

    public final PointF2 pointAtStartAngle() {
        return pointAt(Angles.toRadians(getStartAngle()));
    }

    public final BezierSegment2[] toBezierSegments() {
        // The segment count is the number of whole 45-degree steps in the sweep, plus one when the
        // sweep is not a multiple of 45. A sweep of 90 gives 2 and a sweep of 360 gives 8.
        int segmentCount = TypeHelper.toInt(Double.valueOf(MathUtil.abs(getSweepAngle()) / 45.0), 14);
        if (getSweepAngle() % 45.0 != 0.0) {
            segmentCount++;
        }

        // Capping at 8 pieces of at most 45 degrees means a sweep beyond 360 degrees only yields
        // its first 360 degrees.
        segmentCount = MathUtil.min(segmentCount, TypeHelper.toInt(Double.valueOf(8.0), 14));
        BezierSegment2[] curves = (BezierSegment2[]) SystemArray
                .wrap(SystemArray.createInstance(TypeHelper.getType(BezierSegment2.class), segmentCount));
        double angle1 = getStartAngle();
        double direction = MathUtil.sign(getSweepAngle());
        for (int i = 0; i < segmentCount; i++) {
            // Each pass takes the smaller of 45 degrees and what remains to the end angle, signed
            // by the sweep direction. With start 30 and sweep -90, the pieces run 30 to -15 and
            // -15 to -60.
            double sweepAngle = MathUtil.min(45.0, MathUtil.abs(getStartAngle() + getSweepAngle() - angle1)) * direction;
            bezierBetween(angle1, sweepAngle).copyTo(curves[i]);
            angle1 += sweepAngle;
        }

        return curves;
    }

    /**
     * The second argument is a sweep from angle1, not an end angle. The segment ends are the
     * ellipse points at the two angles. The inner control points lie along the tangent (-w·sin t,
     * h·cos t) at each end parameter t, scaled by distance.
     */
    private BezierSegment2 bezierBetween(double angle1, double angle2) {
        double startAngle = Angles.toRadians(angle1);
        double sweepAngle = Angles.toRadians(angle2);
        double startParameter = toParameter(startAngle);
        double endParameter = toParameter(startAngle + sweepAngle);
        // This is the parameter span of the piece. For a circle and a 45-degree piece it is about
        // 0.785 rad, which gives a distance of about 0.265.
        double arcParameter = endParameter - startParameter;
        // Distance of the control points along the tangents for a cubic Bezier approximation
        double distance = MathUtil.sin(arcParameter)
                * (MathUtil.sqrt(4.0 + 3.0 * MathUtil.pow(MathUtil.tan(arcParameter / 2.0), 2.0)) - 1.0) / 3.0;
        BezierSegment2 result = new BezierSegment2();
        result.copyFirstTo(pointAt(startAngle).toPoint());
        result.copyFourthTo(pointAt(startAngle + sweepAngle).toPoint());
        result.copySecondTo(new PointF2(
                (float) (result.getFirst().getX() - distance * getSize().getWidth() * MathUtil.sin(startParameter)),
                (float) (result.getFirst().getY() + distance * getSize().getHeight() * MathUtil.cos(startParameter))));
        // The third control point is stepped backward from the end point, so its signs are the
        // opposite of the second point's.
        result.copyThirdTo(new PointF2(
                (float) (result.getFourth().getX() + distance * getSize().getWidth() * MathUtil.sin(endParameter)),
                (float) (result.getFourth().getY() - distance * getSize().getHeight() * MathUtil.cos(endParameter))));
        return result;
    }

    /**
     * Evaluates the ellipse for a polar angle in radians: the center plus semi-axis width times
     * cos t and semi-axis height times sin t.
     */
    private PointF2 pointAt(double angle) {
        double parameter = toParameter(angle);
        return new PointF2((float) (getCenter().getX() + getSize().getWidth() * MathUtil.cos(parameter)),
                (float) (getCenter().getY() + getSize().getHeight() * MathUtil.sin(parameter)));
    }

    /**
     * Finds the parameter t whose point (w·cos t, h·sin t) lies on the ray at the given angle,
     * using tan t = (w/h)·tan angle. For a circle it returns the angle unchanged.
     */
    private double toParameter(double angle) {
        return MathUtil.atan2(1.0 / getSize().getHeight() * MathUtil.sin(angle),
                1.0 / getSize().getWidth() * MathUtil.cos(angle));
    }

    /**
     * Returns the stored top-left corner of the bounding rectangle, not a point on the arc.
     */
    public final PointF2 getStartPoint() {
        return center;
    }

    /**
     * Semi-axes: a 100 by 50 rectangle gives 50 by 25. A new object is built on every call.
     */
    public final SizeF2 getSize() {
        return new SizeF2(getRadius().getWidth() / 2.0f, getRadius().getHeight() / 2.0f);
    }

    public final double getSweepAngle() {
        return sweepAngle;
    }

    public final SizeF2 getRadius() {
        return radius;
    }

    public final double getStartAngle() {
        return startAngle;
    }

    /**
     * A rectangle at (10, 20) sized 100 by 50 has center (60, 45).
     */
    public final PointF2 getCenter() {
        return new PointF2(getStartPoint().getX() + getSize().getWidth(),
                getStartPoint().getY() + getSize().getHeight());
    }
}
