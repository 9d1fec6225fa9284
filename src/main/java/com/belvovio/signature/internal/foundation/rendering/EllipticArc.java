/*
 * Describes an arc of an axis-aligned ellipse by its bounding box plus start and sweep angles in
 * degrees, and approximates it with cubic Bezier curves. Only the box's origin and size are
 * stored, and radii and center are derived from them on every call. getCurvesWithStep cuts the
 * sweep into pieces of at most step degrees, and createCurve builds one CubicBezier per piece from
 * end points given by pointAt and control points set along the ellipse tangents. Every angle is
 * turned into radians, then into the ellipse's parametric angle, before any coordinate is
 * computed.
 */
package com.belvovio.signature.internal.foundation.rendering;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.AngleUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.awt.geom.Rectangle2D;

public class EllipticArc {
    private FloatPoint origin = FloatPoint.Empty.copy();
    private SizeF2 size = SizeF2.Empty.duplicate();
    /**
     * Sweep may be negative, which makes getCurvesWithStep walk the arc in the other direction.
     */
    private double startAngle;
    private double sweepAngle;

    /**
     * Default maximum arc angle, in degrees, covered by one curve.
     */
    private static final float defaultStep = 45;

    public EllipticArc() {
    }

    /**
     * Constructor.
     *
     * @param boundingBox The bounds of the ellipse.
     * @param startAngle  The start angle.
     * @param sweepAngle  The sweep angle.
     */
    public EllipticArc(Rectangle2 boundingBox, double startAngle, double sweepAngle) {
        // The box location becomes origin, the corner to which getCenter adds the radii, and the
        // box size is the full ellipse width and height.
        boundingBox.getLocation().copyTo(origin);
        boundingBox.getSize().copyTo(size);
        this.startAngle = startAngle;
        this.sweepAngle = sweepAngle;
    }

    public EllipticArc(Rectangle2D.Float boundingBox, double startAngle, double sweepAngle) {
        this(Rectangle2.of(boundingBox), startAngle, sweepAngle);
    }

    public EllipticArc(Rectangle2 boundingBox) {
        // Without angles the arc starts at 0 and sweeps 360, the whole ellipse.
        this(boundingBox.copy(), 0, 360);
    }

    public EllipticArc(Rectangle2D.Float boundingBox) {
        this(Rectangle2.of(boundingBox));
    }

    /**
     * Gets the arc start point.
     */
    public FloatPoint getStartPoint() {
        // Goes through pointAt, so the point lies where the ray at the start angle meets the
        // ellipse.
        return pointAt(AngleUtil.toRadians(getStartAngle()));
    }

    /**
     * Gets the arc end point.
     */
    public FloatPoint getEndPoint() {
        return pointAt(AngleUtil.toRadians(getStartAngle() + getSweepAngle()));
    }

    public CubicBezier[] getCurves() {
        return getCurvesWithStep(defaultStep);
    }

    /**
     * Gets an array of bezier curves approximating the arc.
     *
     * @param step The maximum arc angle.
     */
    public CubicBezier[] getCurvesWithStep(float step) {
        // Whole steps in the sweep, e.g. sweep 100 and step 45 give 2.
        int count = (int) (MathHelper.abs(getSweepAngle()) / step);

        // A leftover adds one shorter piece, so 100 over 45 becomes 3; the signed remainder also
        // catches negative sweeps.
        if (getSweepAngle() % step != 0) {
            count++;
        }

        // Caps the count at one full turn, so sweep 400 with step 45 makes 9 but is cut to 8
        // pieces covering 360 degrees.
        count = MathHelper.min(count, (int) (360 / step));

        CubicBezier[] curves = (CubicBezier[]) ArrayHelper.toJavaArray(
                ArrayHelper.createInstance(
                        TypeConverter.toType(CubicBezier.class),
                        count));

        double startAngle = getStartAngle();
        // Only the sign of the sweep is kept, as a direction factor of 1, -1 or 0.
        double sweepAngle = MathHelper.sign(getSweepAngle());

        for (int index = 0; index < count; index++) {
            // Each piece takes step or what is left up to start plus sweep, whichever is smaller,
            // times the direction; start 0, sweep -100, step 45 give -45, -45 and -10.
            double angle = MathHelper.min(
                    step,
                    MathHelper.abs(getStartAngle() + getSweepAngle() - startAngle)) * sweepAngle;

            // copyFrom writes the new curve's points into the curve in slot index.
            createCurve(startAngle, angle).copyFrom(curves[index]);
            startAngle += angle;
        }

        return curves;
    }

    private CubicBezier createCurve(double start, double sweep) {
        double startAngle = AngleUtil.toRadians(start);
        double sweepAngle = AngleUtil.toRadians(sweep);

        double startParamAngle = toParametricAngle(startAngle);
        double endParamAngle = toParametricAngle(startAngle + sweepAngle);

        // Distance of the control points along the tangents for this parametric span.
        double deltaAngle = endParamAngle - startParamAngle;
        // For a quarter circle the span is π/2, so sin is 1, tan(π/4) is 1 and the factor is (√7 −
        // 1)/3 ≈ 0.549 of the radius.
        double bezierDist = MathHelper.sin(deltaAngle) *
                (MathHelper.sqrt(4 + 3 * MathHelper.pow(MathHelper.tan(deltaAngle / 2), 2)) - 1) / 3.0;

        CubicBezier curve = new CubicBezier();
        curve.copyStartPointTo(pointAt(startAngle).copy());
        curve.copyEndPointTo(pointAt(startAngle + sweepAngle).copy());

        // The tangent at parametric angle t is (-Rx·sin t, Ry·cos t): control point 1 steps
        // forward along it from the start and control point 2 steps back from the end, e.g. a unit
        // circle from 0 to 90 gives (1,0.549) and (0.549,1).
        curve.copyControlPoint1To(new FloatPoint((float) (curve.getStartPoint().getX() - bezierDist * getRadii().getWidth() * MathHelper.sin(startParamAngle)),
                (float) (curve.getStartPoint().getY() + bezierDist * getRadii().getHeight() * MathHelper.cos(startParamAngle))));

        curve.copyControlPoint2To(new FloatPoint((float) (curve.getEndPoint().getX() + bezierDist * getRadii().getWidth() * MathHelper.sin(endParamAngle)),
                (float) (curve.getEndPoint().getY() - bezierDist * getRadii().getHeight() * MathHelper.cos(endParamAngle))));

        return curve;
    }

    private FloatPoint pointAt(double angle) {
        //Parametric ellipse: (X0 + Rx*cos(t), Y0 + Ry*sin(t))
        //where X0 and Y0 are the center coordinates, Rx and Ry are
        //ellipse radii, and t is the parametric angle.
        double paramAngle = toParametricAngle(angle);
        // Takes a ray angle in radians and, after conversion, returns where that ray from the
        // center meets the ellipse.
        return new FloatPoint((float) (getCenter().getX() + getRadii().getWidth() * MathHelper.cos(paramAngle)),
                (float) (getCenter().getY() + getRadii().getHeight() * MathHelper.sin(paramAngle)));
    }

    private double toParametricAngle(double angle) {
        // Scales sine and cosine by the inverse radii, e.g. radii 2 and 1 at 45° give atan2(0.707,
        // 0.354) ≈ 63.4°, placing the point at (0.894, 0.894) from the center, on the 45° ray; a
        // circle keeps the angle.
        return MathHelper.atan2(
                (1.0 / getRadii().getHeight()) * MathHelper.sin(angle),
                (1.0 / getRadii().getWidth()) * MathHelper.cos(angle));
    }

    /**
     * Gets the arc origin.
     */
    public FloatPoint getOrigin() {
        return origin;
    }

    public void copyOriginTo(FloatPoint target) {
        // Writes target into origin, acting as a setter, and since radii and center are derived
        // this moves the whole arc.
        target.copyTo(origin);
    }

    /**
     * Gets the arc size.
     */
    public SizeF2 getSize() {
        return size;
    }

    public void copySizeTo(SizeF2 target) {
        // Sets size from target, which changes radii and center on their next call.
        target.copyTo(size);
    }

    /**
     * Gets the start angle.
     */
    public double getStartAngle() {
        return startAngle;
    }

    public void setStartAngle(double value) {
        startAngle = value;
    }

    /**
     * Gets the sweep angle.
     */
    public double getSweepAngle() {
        return sweepAngle;
    }

    public void setSweepAngle(double value) {
        sweepAngle = value;
    }

    public SizeF2 getRadii() {
        // Half the size on each axis, built anew per call, e.g. size 4 × 2 gives radii 2 × 1.
        return new SizeF2(getSize().getWidth() / 2, getSize().getHeight() / 2);
    }

    public FloatPoint getCenter() {
        // Origin plus radii, e.g. origin (10,20) with size 4 × 2 gives center (12,21).
        return new FloatPoint(getOrigin().getX() + getRadii().getWidth(),
                getOrigin().getY() + getRadii().getHeight());
    }
}
