/*
 * Describes a linear gradient brush with type code 3, built from a rectangle and two colors, from
 * a rectangle and an angle, or from two end points and two colors. Each constructor first gives
 * the brush its own rectangle cloned from RectangleF2.Defaults and then copies caller values into
 * objects the brush owns.
 */
package com.belvovio.signature.internal.drawing9;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.color.Color;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;

public class LinearGradientBrush2 extends GradientBrush {
    private RectangleF2 matrix;

    /**
     * Returns the held rectangle itself, so changes made to it alter the brush.
     */
    public final RectangleF2 getMatrix() {
        return matrix;
    }

    /**
     * Copies the values of value into the held matrix object; the reference stored in the brush
     * stays the same.
     */
    public final void copyMatrixTo(RectangleF2 value) {
        value.copyTo(matrix);
    }

    private Color endColor;

    public final Color getEndColor() {
        return this.endColor;
    }

    public final void setEndColor(Color value) {
        // The constructors set both colors through these checked setters, so a null color makes
        // construction fail with ArgumentNullException.
        if (value == null) {
            throw new ArgumentNullException("value");
        }

        this.endColor = value;
    }

    private Color startColor;

    public final Color getStartColor() {
        return this.startColor;
    }

    public final void setStartColor(Color value) {
        if (value == null) {
            throw new ArgumentNullException("value");
        }

        this.startColor = value;
    }

    private boolean useGammaCorrection;

    public final boolean getUseGammaCorrection() {
        return this.useGammaCorrection;
    }

    private boolean scaleAngle;

    public final void setScaleAngle(boolean value) {
        this.scaleAngle = value;
    }

    private double angle;

    public final double getAngle() {
        return this.angle;
    }

    public final void setAngle(double value) {
        this.angle = value;
    }

    private PointF2 startTransform = PointF2.LayoutOptionsDefaults.getDefault();

    public final PointF2 getStartTransform() {
        return this.startTransform;
    }

    private PointF2 endTransform = PointF2.LayoutOptionsDefaults.getDefault();

    public final PointF2 getEndTransform() {
        return this.endTransform;
    }

    public LinearGradientBrush2(RectangleF2 rectangle, Color startColor, Color endColor) {
        super(3);

        // Must come before copyMatrixTo, which writes into the existing matrix and would fail on a
        // null field.
        this.matrix = RectangleF2.Defaults.Clone();

        this.copyMatrixTo(rectangle.Clone());
        this.setEndColor(startColor);
        this.setStartColor(endColor);
    }

    public LinearGradientBrush2(RectangleF2 rectangle, double angle, boolean scaleAngle) {
        this(rectangle.Clone(), Color.Transparent, Color.Transparent);

        this.angle = angle;
        this.useGammaCorrection = scaleAngle;
    }

    public LinearGradientBrush2(PointF2 start, PointF2 end, Color color1, Color color2) {
        super(3);

        // This constructor never copies a rectangle, so the matrix keeps the default values.
        this.matrix = RectangleF2.Defaults.Clone();

        this.setEndColor(color1);
        this.setStartColor(color2);

        // Start and end are copied into the brush's own points, not kept by reference.
        start.copyTo(this.startTransform);
        end.copyTo(this.endTransform);
    }
}
