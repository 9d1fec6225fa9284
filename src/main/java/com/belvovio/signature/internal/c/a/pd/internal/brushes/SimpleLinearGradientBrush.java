package com.belvovio.signature.internal.c.a.pd.internal.brushes;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.gradients.GradientHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.GradientStops;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.Attribute2;

/**
 * Represents customizable linear gradient brush.
 */
@Attribute2
public final class SimpleLinearGradientBrush extends GradientBase {
    /**
     * Black-to-white blend, kept by every constructor until setBlend replaces it.
     */
    private GradientStops blend = GradientHelper.createBlackWhiteGradient();

    /**
     * Initializes a new instance of the <see cref="SimpleLinearGradientBrush"/> class.
     *
     */
    public SimpleLinearGradientBrush() {
    }

    /**
     * Initializes a new instance of the <see cref="SimpleLinearGradientBrush"/> class.
     *
     * @param point1 Start point.
     * @param point2 End point.
     */
    public SimpleLinearGradientBrush(Point2 point1, Point2 point2) {
        super(point1.Clone(), point2.Clone());
    }

    /**
     * Initializes a new instance of the <see cref="SimpleLinearGradientBrush"/> class.
     *
     * @param point1 Start point.
     * @param point2 End point.
     */
    public SimpleLinearGradientBrush(PointF2 point1, PointF2 point2) {
        super(point1.Clone(), point2.Clone());
    }

    /**
     * Initializes a new instance of the <see cref="SimpleLinearGradientBrush"/> class.
     *
     * @param rect  Gradient rectangle.
     * @param angle Gradient angle.
     */
    public SimpleLinearGradientBrush(Rectangle2 rect, float angle) {
        super(rect, angle, false);
    }

    /**
     * Initializes a new instance of the <see cref="SimpleLinearGradientBrush"/> class.
     *
     * @param rect  Gradient rectangle.
     * @param angle Gradient angle.
     */
    public SimpleLinearGradientBrush(RectangleF2 rect, float angle) {
        // A clone is passed because the base sets a zero width or height to 1 on the rectangle it
        // receives, which leaves the caller's rectangle untouched.
        super(rect.Clone(), angle, false);
    }

    /**
     * Initializes a new instance of the <see cref="SimpleLinearGradientBrush"/> class.
     *
     * @param rect       Gradient rectangle.
     * @param angle      Gradient angle.
     * @param isScalable true if the rectangle is scalable.
     */
    public SimpleLinearGradientBrush(Rectangle2 rect, float angle, boolean isScalable) {
        super(RectangleF2.to_RectangleF(rect), angle, isScalable);
    }

    /**
     * Initializes a new instance of the <see cref="SimpleLinearGradientBrush"/> class.
     *
     * @param rect       Gradient rectangle.
     * @param angle      Gradient angle.
     * @param isScalable true if the rectangle is scalable.
     */
    public SimpleLinearGradientBrush(RectangleF2 rect, float angle, boolean isScalable) {
        // The caller's rectangle is passed directly, so a zero width or height in it is set to 1.
        super(rect, angle, isScalable);
    }

    public GradientStops getBlend() {
        return blend;
    }

    /**
     * Defines the blend pattern along the gradient line.
     *
     * @param value Blend pattern.
     */
    public void setBlend(GradientStops value) {
        // Validation runs before the assignment, so a rejected blend leaves the previous one in
        // place.
        GradientHelper.validateGradient(value, "value");
        blend = value;
    }
}
