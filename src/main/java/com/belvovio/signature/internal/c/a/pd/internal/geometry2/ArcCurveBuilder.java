/*
 * Approximates an elliptical arc with cubic Bézier curves. The ellipse is inscribed in a rectangle
 * whose top-left point is kept in matrix and whose size is kept in center. getHalfSize and
 * getCorner derive the radii and the ellipse centre from these fields on every call. Angles are in
 * degrees, and toEllipseParameter turns them into ellipse parameters before any point is computed.
 * toBezierCurves splits the sweep into segments of at most the given angle, and createCurve builds
 * one curve per segment.
 */
package com.belvovio.signature.internal.c.a.pd.internal.geometry2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.pool.AngleHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

/**
 * Creates an Arc Curve object.
 */
public class ArcCurveBuilder
{
    /**
     * Default segment size; with it a full 360-degree sweep yields 8 curves.
     */
    private static final float MAX_SEGMENT_ANGLE = 45;
    private FloatPoint matrix;
    private SizeF2 center;
    private double startAngle;
    private double sweepAngle;

    /**
     * Creates an empty object.
     */
    public ArcCurveBuilder()
    {
        matrix = FloatPoint.origin.copy();
        center = SizeF2.Empty.duplicate();
    }

    public ArcCurveBuilder(Rectangle2 rect, double startAngle, double sweepAngle)
    {
        this();

        // The rectangle's top-left point and size fill the two fields that the default constructor
        // created.
        rect.getLocation().copyTo(matrix);
        rect.getSize().copyTo(center);

        this.startAngle = startAngle;
        this.sweepAngle = sweepAngle;
    }

    public ArcCurveBuilder(Rectangle2 rect)
    {
        // Sweeps the whole ellipse from 0 degrees, which the default segment size splits into 8
        // curves.
        this(rect.copy(), 0, 360);
    }

    /**
     * Gets a value representing start point is getter. Access only.
     */
    public FloatPoint getStartPoint()
    {
        return pointOnEllipse(AngleHelper.toRadians(getStartAngle()));
    }

    /**
     * Gets a value representing end point is getter. Access only.
     */
    public FloatPoint getEndPoint()
    {
        return pointOnEllipse(AngleHelper.toRadians(getStartAngle() + getSweepAngle()));
    }

    /**
     * Converts to Bezier curves.
     */
    public BezierCurve[] getBezierCurves()
    {
        return toBezierCurves(MAX_SEGMENT_ANGLE);
    }

    /**
     * Converts to Bezier curves.
     */
    public BezierCurve[] toBezierCurves(float maxSegmentAngle)
    {
        // The count is the sweep's size over the segment angle. A 90-degree sweep at 45 degrees
        // gives 2 with no remainder, and a zero sweep gives 0 curves and an empty array.
        int curveCount = TypeConverter.convert(MathHelper.abs(getSweepAngle()) / maxSegmentAngle, 14);
        if (getSweepAngle() % maxSegmentAngle != 0)
        {
            curveCount++;
        }

        // Caps the count at one full turn of segments, 8 for 45 degrees, so a 720-degree sweep
        // still yields 8 curves covering only 360 degrees.
        curveCount = MathHelper.min(curveCount, TypeConverter.convert(Float.valueOf(360 / maxSegmentAngle), 13));

        BezierCurve[] curves = (BezierCurve[]) ArrayHelper.asArray(ArrayHelper.createArray(TypeConverter.elementType(BezierCurve.class), curveCount));

        double start = getStartAngle();

        // direction of the sweep
        double segmentStep = MathHelper.sign(getSweepAngle());
        // Each pass takes the remaining sweep, at most one segment angle, signs it by the sweep
        // direction and moves start past it. Over three curves, a 100-degree sweep from 0 gives
        // segments of 45, 45 and 10 degrees.
        for (int i = 0; i < curveCount; i++)
        {
            double seg = MathHelper.min(maxSegmentAngle, MathHelper.abs((getStartAngle() + getSweepAngle()) - start));
            double angle = segmentStep * seg;
            BezierCurve c = createCurve(start, angle);
            c.copyTo(curves[i]);

            start += angle;
        }

        return curves;
    }

    /**
     * Creates the curve for the segment given in degrees.
     */
    private BezierCurve createCurve(double start, double angle)
    {
        double startRadians = AngleHelper.toRadians(start);
        double angleRadians = AngleHelper.toRadians(angle);
        double p0 = toEllipseParameter(startRadians);
        double p1 = toEllipseParameter(startRadians + angleRadians);

        // delta is a span of ellipse parameters, which equals the angle span only on a circle.
        double delta = p1 - p0;

        // distance factor of the control points for a cubic approximation of the arc
        double coeff = MathHelper.sin(delta) * (MathHelper.sqrt(4 + (3 * MathHelper.pow(MathHelper.tan(delta / 2), 2))) - 1) / 3;

        // For a 90-degree span on a circle, sin is 1 and tan(45°) is 1, so coeff is (sqrt(7) - 1)
        // / 3, about 0.549.
        BezierCurve curve = new BezierCurve();
        curve.copyStartPointTo(pointOnEllipse(startRadians).copy());
        curve.copyEndPointTo(pointOnEllipse(startRadians + angleRadians).copy());
        // Control point 1 leaves the start along the ellipse's derivative at p0, (-a sin p0, b cos
        // p0) scaled by coeff. Control point 2 comes back from the end along the derivative at p1,
        // so the curve meets the ellipse tangentially at both ends.
        curve.copyControlPoint1To(new FloatPoint(
                (float) (curve.getStartPoint().getX() - coeff * getHalfSize().getWidth() * MathHelper.sin(p0)),
                (float) (curve.getStartPoint().getY() + coeff * getHalfSize().getHeight() * MathHelper.cos(p0))));

        curve.copyControlPoint2To(new FloatPoint(
                (float) (curve.getEndPoint().getX() + coeff * getHalfSize().getWidth() * MathHelper.sin(p1)),
                (float) (curve.getEndPoint().getY() - coeff * getHalfSize().getHeight() * MathHelper.cos(p1))));

        return curve;
    }

    /**
     * Returns the point on the ellipse at the given angle in radians.
     */
    private FloatPoint pointOnEllipse(double angle)
    {
        double parameter = toEllipseParameter(angle);
        return new FloatPoint(
                (float) (getCorner().getX() + (getHalfSize().getWidth() * MathHelper.cos(parameter))),
                (float) (getCorner().getY() + (getHalfSize().getHeight() * MathHelper.sin(parameter))));
    }

    /**
     * Converts from angle to ellipse parameter.
     */
    private double toEllipseParameter(double angle)
    {
        // With half-width 2 and half-height 1, 45 degrees gives atan2(0.707, 0.354), about 63.4
        // degrees. That parameter gives the point (0.894, 0.894) from the centre, which lies on
        // the 45-degree ray.
        return MathHelper.atan2(1.0 / getHalfSize().getHeight() * MathHelper.sin(angle), 1.0 / getHalfSize().getWidth() * MathHelper.cos(angle));
    }

    public FloatPoint getMatrix()
    {
        // Returns the stored point itself, so changing it moves the ellipse.
        return matrix;
    }

    public void copyMatrixTo(FloatPoint value)
    {
        value.copyTo(matrix);
    }

    public SizeF2 getCenter()
    {
        return center;
    }

    public void copyCenterTo(SizeF2 value)
    {
        value.copyTo(center);
    }

    public double getStartAngle()
    {
        return startAngle;
    }

    public void setStartAngle(double value)
    {
        startAngle = value;
    }

    public double getSweepAngle()
    {
        return sweepAngle;
    }

    public void setSweepAngle(double value)
    {
        sweepAngle = value;
    }

    /**
     * Gets a value representing half size is getter. Access only.
     */
    public SizeF2 getHalfSize()
    {
        return new SizeF2(getCenter().getWidth() / 2, getCenter().getHeight() / 2);
    }

    /**
     * Gets a value representing corner is getter. Access only.
     */
    public FloatPoint getCorner()
    {
        // This is the top-left point plus half the size, i.e. the ellipse centre; a rectangle at
        // (10, 20) sized 40 by 30 gives (30, 35).
        return new FloatPoint(getMatrix().getX() + getHalfSize().getWidth(), getMatrix().getY() + getHalfSize().getHeight());
    }
}
