/*
 * Models an elliptical arc inside the box given by origin and size, with start and sweep angles in
 * degrees, and turns it into points on the ellipse or into cubic Bezier segments. Center and radii
 * are recomputed from the box on each call, so origin and size must be set before any geometry
 * method runs. Both stored angles are negated before use, and PointAt subtracts the sine term from
 * the center's y, so a positive angle moves toward larger y.
 */
package com.belvovio.signature.internal.c.a.c.a.css;

import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;

/**
 * Elliptical arc
 */
public class ArcShape2 extends GraphicsObject
{
    /**
     * Top-left corner of the bounding box; the center is this point plus the radii.
     */
    private PointF2 origin;
    private SizeF3 size;
    private float startAngle;
    private float sweepAngle;

    public PointF2 getStartPoint()
    {
        return PointAt((float) MathHelper2.toRadians(-getStartAngle()));
    }

    public PointF2 getEndPoint()
    {
        return PointAt((float) MathHelper2.toRadians(-getStartAngle() + -getSweepAngle()));
    }

    /**
     * The arc to bezier curves conversion
     */
    public BezierCurve[] toBezierCurves()
    {
        float startAngle = -getStartAngle();
        float sweepAngle = -getSweepAngle();

        // Each Bezier covers at most 45 degrees, and the step takes the sweep's sign so a1
        // advances in the sweep's direction.
        float segment = 45;
        if (sweepAngle < 0)
            segment = -segment;
        // For a 100 degree sweep, -100 / -45 truncates to 2, and adding one gives 3 curves; the
        // cap of 8 is reached at a full 360 degree turn.
        int count = Math.min((int) (sweepAngle / segment) + 1, 8);
        BezierCurve[] elements = new BezierCurve[count];
        float a1 = startAngle;
        for (int i = 0; i < count; i++, a1 += segment)
        {
            // The last curve takes only the remainder, so with 100 degrees the segment sweeps are
            // -45, -45 and -10.
            float a2 = Math.min(Math.abs(segment), Math.abs(startAngle + sweepAngle - a1)) * Math.signum(segment);
            elements[i] = createCurve(a1, a2);
        }
        return elements;
    }

    private BezierCurve createCurve(float startAngle, float sweepAngle)
    {
        startAngle = (float) MathHelper2.toRadians(startAngle);
        sweepAngle = (float) MathHelper2.toRadians(sweepAngle);
        // Control points use the ellipse's parametric angles, while the end points come from
        // PointAt on the plain angles.
        float a1 = toParametricAngle(startAngle);
        float a2 = toParametricAngle(startAngle + sweepAngle);
        float d = a2 - a1;
        // This is the tangent length factor for a cubic approximation of an elliptic arc with
        // parametric span d; the control points then step along the tangent, scaled by each
        // radius.
        float leftRightLength = (float) (Math.sin(d) * (Math.sqrt(4.0 + 3.0 * Math.pow(Math.tan(d / 2.0), 2.0)) - 1.0) / 3.0);

        BezierCurve curve = new BezierCurve();
        curve.setStartPoint(PointAt(startAngle));
        curve.setEndPoint(PointAt(startAngle + sweepAngle));
        curve.setControlPoint1(new PointF2(
            curve.getStartPoint().getX() - leftRightLength * getRadii().getWidth() * (float) Math.sin(a1),
            curve.getStartPoint().getY() - leftRightLength * getRadii().getHeight() * (float) Math.cos(a1)));
        curve.setControlPoint2(new PointF2(
            curve.getEndPoint().getX() + leftRightLength * getRadii().getWidth() * (float) Math.sin(a2),
            curve.getEndPoint().getY() + leftRightLength * getRadii().getHeight() * (float) Math.cos(a2)));
        return curve;
    }

    /**
     * Get the point coordinates at the normalized angle
     */
    public PointF2 PointAt(float normalizedAngle)
    {
        float a = toParametricAngle(normalizedAngle);
        return new PointF2(
            getCenter().getX() + getRadii().getWidth() * (float) Math.cos(a),
            getCenter().getY() - getRadii().getHeight() * (float) Math.sin(a));
    }

    private float toParametricAngle(float normalizedAngle)
    {
        // Scaling sine and cosine by the inverse radii gives a parameter whose point (rx cos t, ry
        // sin t) lies on the ray at the given angle; when width equals height, the angle comes
        // back unchanged.
        return (float) Math.atan2(1.0f / getRadii().getHeight() * Math.sin(normalizedAngle), 1.0f / getRadii().getWidth() * Math.cos(normalizedAngle));
    }

    public PointF2 getOrigin()
    {
        return origin;
    }

    public void setOrigin(PointF2 value)
    {
        origin = value;
    }

    public SizeF3 getSize()
    {
        return size;
    }

    public void setSize(SizeF3 value)
    {
        size = value;
    }

    public float getStartAngle()
    {
        return startAngle;
    }

    public void setStartAngle(float value)
    {
        startAngle = value;
    }

    public float getSweepAngle()
    {
        return sweepAngle;
    }

    public void setSweepAngle(float value)
    {
        sweepAngle = value;
    }

    public SizeF3 getRadii()
    {
        // Creates a new SizeF3 of half the box on every call, so a 100 by 60 box gives radii 50
        // and 30.
        return new SizeF3(getSize().getWidth() / 2.0f, getSize().getHeight() / 2.0f);
    }

    public PointF2 getCenter()
    {
        return new PointF2(getOrigin().getX() + getRadii().getWidth(), getOrigin().getY() + getRadii().getHeight());
    }

    /**
     * Accepts a visitor
     */
    @Override
    public void accept(FontVisitor visitor) throws Exception {
        visitor.visit(this);
    }

}
