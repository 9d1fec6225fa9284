package com.belvovio.signature.internal.c.a.pd.internal.brushes;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.gradients.GradientHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.GradientStops;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ColorBlend2;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.Attribute2;

/**
 * Represents a linear gradient brush.
 */
@Attribute2
public final class LinearGradientBrush2 extends GradientBase {
    /**
     * The colors are final fields. Constructors and setters copy into them, so the getters keep
     * returning the same instances.
     */
    private final Color2 startColor = new Color2();
    private final Color2 endColor = new Color2();
    private ColorBlend2 linearTransform;

    /**
     * Black to white over the base default: the unit rectangle (0,0,1,1) at 45 degrees.
     */
    public LinearGradientBrush2() {
        Color2.getBlack().CloneTo(startColor);
        Color2.getWhite().CloneTo(endColor);
        linearTransform = GradientHelper.createUniformBlend();
    }

    /**
     * Initializes a new class
     *
     * @param point1     Start point.
     * @param point2     End point.
     * @param startColor Color of the brush at the begining of gradient line.
     * @param endColor   Color of the brush at the end of gradient line.
     */
    public LinearGradientBrush2(Point2 point1, Point2 point2, Color2 startColor, Color2 endColor) {
        // The base throws ArgumentException when both points are equal, before any color is
        // copied.
        super(point1, point2);
        // A null start or end color throws NullPointerException here, after the base part is
        // built.
        startColor.CloneTo(this.startColor);
        endColor.CloneTo(this.endColor);
        this.linearTransform = GradientHelper.createUniformBlend();
    }

    /**
     * Initializes a new class
     *
     * @param point1     Start point.
     * @param point2     End point.
     * @param startColor Color of the brush at the begining of gradient line.
     * @param endColor   Color of the brush at the end of gradient line.
     */
    public LinearGradientBrush2(PointF2 point1, PointF2 point2, Color2 startColor, Color2 endColor) {
        super(point1, point2);
        startColor.CloneTo(this.startColor);
        endColor.CloneTo(this.endColor);
        this.linearTransform = GradientHelper.createUniformBlend();
    }

    /**
     * Initializes a new class
     *
     * @param rect       Gradient rectangle.
     * @param startColor Color of the brush at the begining of gradient line.
     * @param endColor   Color of the brush at the end of gradient line.
     * @param angle      Gradient angle.
     */
    public LinearGradientBrush2(Rectangle2 rect, Color2 startColor, Color2 endColor, float angle) {
        // isScalable defaults to false.
        this(rect, startColor, endColor, angle, false);
    }

    /**
     * Initializes a new class
     *
     * @param rect       Gradient rectangle.
     * @param startColor Color of the brush at the begining of gradient line.
     * @param endColor   Color of the brush at the end of gradient line.
     * @param angle      Gradient angle.
     */
    public LinearGradientBrush2(RectangleF2 rect, Color2 startColor, Color2 endColor, float angle) {
        this(rect, startColor, endColor, angle, false);
    }

    /**
     * Initializes a new class
     *
     * @param rect       Gradient rectangle.
     * @param startColor Color of the brush at the begining of gradient line.
     * @param endColor   Color of the brush at the end of gradient line.
     * @param angle      Gradient angle.
     * @param isScalable true if the rectangle is scalabe.
     */
    public LinearGradientBrush2(Rectangle2 rect, Color2 startColor, Color2 endColor, float angle, boolean isScalable) {
        // The integer rectangle is converted to float, then handled by the RectangleF2 overload.
        this(RectangleF2.to_RectangleF(rect), startColor, endColor, angle, isScalable);
    }

    /**
     * Initializes a new class
     *
     * @param rect       Gradient rectangle.
     * @param startColor Color of the brush at the begining of gradient line.
     * @param endColor   Color of the brush at the end of gradient line.
     * @param angle      Gradient angle.
     * @param isScalable true if the rectangle is scalabe.
     */
    public LinearGradientBrush2(RectangleF2 rect, Color2 startColor, Color2 endColor, float angle, boolean isScalable) {
        // The base turns a zero width or height into 1 and builds the transform from the rectangle
        // only. The angle is stored but does not enter the transform.
        super(rect, angle, isScalable);

        startColor.CloneTo(this.startColor);
        endColor.CloneTo(this.endColor);
        this.linearTransform = GradientHelper.createUniformBlend();
    }

    /**
     * Not Properly implemented
     */
    @Deprecated
    public GradientStops getBlend() {
        throw new NotImplementedException();
    }

    /**
     * Not Properly implemented
     */
    @Deprecated
    public void setBlend(GradientStops value) {
        throw new NotImplementedException();
    }

    /**
     * Not Properly implemented
     */
    @Deprecated
    public Color2[] getSurroundColors() {
        throw new NotImplementedException();
    }

    /**
     * Not Properly implemented
     */
    @Deprecated
    public void setSurroundColors(Color2[] value) {
        throw new NotImplementedException();
    }

    public Color2 getStartColor() {
        return startColor;
    }

    public void setStartColor(Color2 color) {
        // The argument is written into the existing final field, and a null color throws
        // NullPointerException.
        color.CloneTo(startColor);
    }

    public Color2 getEndColor() {
        return endColor;
    }

    public void setEndColor(Color2 color) {
        color.CloneTo(endColor);
    }

    public ColorBlend2 getLinearTransform() {
        return linearTransform;
    }

    public void setLinearTransform(ColorBlend2 value) {
        // Validation runs before the assignment, so a rejected blend leaves the previous transform
        // in place.
        GradientHelper.validateBlend(value, "value");
        linearTransform = value;
    }

    /**
     * Not Properly implemented
     */
    public void rotate(float angle) {
        throw new NotImplementedException();
    }

    /**
     * Not Properly implemented
     */
    public void translate(float dx, float dy) {
        throw new NotImplementedException();
    }

    /**
     * Not Properly implemented
     */
    public void scale(float sx) {
        throw new NotImplementedException();
    }

    /**
     * Not Properly implemented
     */
    public void scaleXY(float sx, float sy) {
        throw new NotImplementedException();
    }
}
