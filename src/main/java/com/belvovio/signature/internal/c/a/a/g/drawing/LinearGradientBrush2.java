package com.belvovio.signature.internal.c.a.a.g.drawing;

import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.PointF2;
import com.belvovio.signature.internal.c.a.a.g.exceptions.ArgumentNullException2;

/**
 * Represents linear gradient brush.
 */
public class LinearGradientBrush2 extends GradientBrush {
    /**
     * Own instances, so copyTo writes into this brush and not into the shared
     * FloatRectangle.empty and PointF2.ZERO constants.
     */
    private FloatRectangle transform = FloatRectangle.empty.copy();
    private Color2 startColor;
    private Color2 endColor;
    private boolean scaled;
    private double angle;
    private PointF2 startPoint = PointF2.ZERO.copy();
    private PointF2 endPoint = PointF2.ZERO.copy();

    /**
     * Initializes a new instance of the LinearGradientBrush2 class.
     *
     * @param transform   The transform.
     * @param startColor  The start color.
     * @param endColor    The end color.
     */
    public LinearGradientBrush2(FloatRectangle transform, Color2 startColor,
                                Color2 endColor) {
        // Type code 3 selects the linear gradient case in Brush2.toString.
        super(3);
        copyTransformTo(transform.copy());
        setStartColor(startColor);
        setEndColor(endColor);
    }

    /**
     * Initializes a new instance of the {@link LinearGradientBrush2} class.
     *
     * @param rectangle The rectangle.
     * @param angle     The angle.
     * @param isAngleScaleable Angle scalable flag.
     */
    public LinearGradientBrush2(FloatRectangle rectangle, double angle, boolean isAngleScaleable) {
        // Both colors start as Transparent, and angle and scaled are set after the delegated
        // constructor runs.
        this(rectangle.copy(), Color2.Transparent, Color2.Transparent);
        this.angle = angle;
        this.scaled = isAngleScaleable;
    }

    public LinearGradientBrush2(PointF2 startPoint, PointF2 endPoint,
                                Color2 startColor, Color2 endColor) {
        // The transform keeps its empty initial value when built from two points.
        super(3);
        setStartColor(startColor);
        setEndColor(endColor);
        startPoint.copyTo(this.startPoint);
        endPoint.copyTo(this.endPoint);
    }

    /**
     * Gets the transform space.
     *
     * @return The transform space.
     */
    public FloatRectangle getTransform() {
        return transform;
    }

    /**
     * Copies the argument into the brush's own rectangle rather than the other way round. A null
     * argument throws NullPointerException.
     */
    public void copyTransformTo(FloatRectangle transform) {
        transform.copyTo(this.transform);
    }

    /**
     * Gets the color of the start.
     *
     * @return The start color.
     */
    public Color2 getStartColor() {
        return startColor;
    }

    /**
     * Sets the color of the start.
     *
     * @param startColor Color of the start.
     */
    public void setStartColor(Color2 startColor) {
        // A null color throws, so both colors stay non-null.
        if (startColor == null) {
            throw new ArgumentNullException2("value");
        }
        this.startColor = startColor;
    }

    /**
     * Gets the color of the end.
     *
     * @return The end color.
     */
    public Color2 getEndColor() {
        return endColor;
    }

    /**
     * Sets the color of the end.
     *
     * @param endColor Color of the end.
     */
    public void setEndColor(Color2 endColor) {
        if (endColor == null) {
            throw new ArgumentNullException2("value");
        }
        this.endColor = endColor;
    }

    /**
     * Is angle scaled.
     *
     * @return The Boolean.
     */
    public boolean isScaled() {
        return scaled;
    }

    /**
     * Determines whether [is angle scalable].
     *
     * @param angleScalable True means that angle scalable.
     */
    public void setScaled(boolean angleScalable) {
        this.scaled = angleScalable;
    }

    /**
     * Gets the angle.
     *
     * @return The angle.
     */
    public double getAngle() {
        return angle;
    }

    /**
     * Sets the angle.
     *
     * @param angle The angle.
     */
    public void setAngle(double angle) {
        this.angle = angle;
    }

    /**
     * Gets the start point.
     *
     * @return The start point.
     */
    public PointF2 getStartPoint() {
        // Returns the internal instance, so changes made through it alter the brush.
        return startPoint;
    }

    /**
     * Copies the argument into the brush's own point, despite the name.
     */
    public void copyStartPointTo(PointF2 startPoint) {
        startPoint.copyTo(this.startPoint);
    }

    /**
     * Gets the end point.
     *
     * @return The end point.
     */
    public PointF2 getEndPoint() {
        return endPoint;
    }

    public void copyEndPointTo(PointF2 endPoint) {
        endPoint.copyTo(this.endPoint);
    }
}
