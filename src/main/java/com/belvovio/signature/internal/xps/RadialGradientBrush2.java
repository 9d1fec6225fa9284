package com.belvovio.signature.internal.xps;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlElement;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringExtensions;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * A radial gradient is defined by a center, a gradient origin and two radii. Both radii must be
 * greater than zero, but only the radius setters and validate() enforce this.
 */
public final class RadialGradientBrush2 extends GradientBrush {
    private Point2D center = new Point2D.Float();
    private Point2D gradientOrigin = new Point2D.Float();
    private float radiusX = 0f;
    private float radiusY = 0f;

    /**
     * The radii are assigned directly rather than through the setters, so non-positive values pass
     * here and are caught only by a later validate().
     */
    RadialGradientBrush2(XpsNodeContext context, List<GradientStop> stops, Point2D center, Point2D gradientOrigin,
                         float radiusX, float radiusY) {
        super(context, stops);
        setCenter(center);
        setGradientOrigin(gradientOrigin);
        this.radiusX = radiusX;
        this.radiusY = radiusY;
    }

    RadialGradientBrush2(XpsNodeContext context, Point2D center, Point2D gradientOrigin, float radiusX, float radiusY) {
        super(context, new ArrayList<GradientStop>());
        setCenter(center);
        setGradientOrigin(gradientOrigin);
        this.radiusX = radiusX;
        this.radiusY = radiusY;
    }

    /**
     * Center and origin stay at (0, 0) and both radii at 0, so validate() throws until both radii
     * are set to positive values.
     */
    RadialGradientBrush2(XpsNodeContext context, List<GradientStop> stops) {
        super(context, stops);
    }

    /**
     * validate() runs after load, so a radius that is missing, read as the default 0, or negative
     * makes parsing throw.
     */
    RadialGradientBrush2(XmlElement element, XpsNodeContext context) {
        super(element, context);
        load(element);
        validate();
    }

    @Override
    void load(XmlElement element) {
        this.setCenter(XpsParseUtils.getPointAttribute(element, "Center", true));
        this.setGradientOrigin(XpsParseUtils.getPointAttribute(element, "GradientOrigin", true));
        this.radiusX = XpsParseUtils.getFloatAttribute(element, "RadiusX", 0f, true);
        this.radiusY = XpsParseUtils.getFloatAttribute(element, "RadiusY", 0f, true);
        super.load(element);
    }

    @Override
    void accept(ImageRenderer imageRenderer) {
        imageRenderer.visit(this);
    }

    /**
     * Gets the center point of this RadialGradientBrush.
     *
     * @return A copy of the center point.
     */
    public Point2D getCenter() {
        return (Point2D) center.clone();
    }

    /**
     * Sets the center point of this RadialGradientBrush.
     *
     * @param center The center point; a copy of it is stored.
     */
    public void setCenter(Point2D center) {
        this.center = (Point2D) center.clone();
    }

    /**
     * Gets the origin of the gradient.
     *
     * @return A copy of the gradient origin.
     */
    public Point2D getGradientOrigin() {
        return (Point2D) gradientOrigin.clone();
    }

    /**
     * Sets the origin of the gradient.
     *
     * @param gradientOrigin The gradient origin.
     */
    public void setGradientOrigin(Point2D gradientOrigin) {
        this.gradientOrigin = gradientOrigin;
    }

    /**
     * Gets the radius of this RadialGradientBrush along the x-axis.
     *
     * @return The radius along the x-axis.
     */
    public float getRadiusX() {
        return radiusX;
    }

    /**
     * Sets the radius of this RadialGradientBrush along the x-axis.
     *
     * @param radiusX The radius along the x-axis; must be greater than zero.
     */
    public void setRadiusX(float radiusX) {
        validateRadiusX(radiusX);
        this.radiusX = radiusX;
    }

    /**
     * Gets the radius of this RadialGradientBrush along the y-axis.
     *
     * @return The radius along the y-axis.
     */
    public float getRadiusY() {
        return radiusY;
    }

    /**
     * Sets the radius of this RadialGradientBrush along the y-axis.
     *
     * @param radiusY The radius along the y-axis; must be greater than zero.
     */
    public void setRadiusY(float radiusY) {
        validateRadiusY(radiusY);
        this.radiusY = radiusY;
    }

    @Override
    void validate() {
        validateRadiusX(getRadiusX());
        validateRadiusY(getRadiusY());
        super.validate();
    }

    /**
     * Throws if the radius along the x-axis is not greater than zero.
     *
     * @param value The radius along the x-axis.
     */
    private void validateRadiusX(float value) {
        // The message names the property and the brush type, not the rejected value.
        if (value <= 0) {
            throw new IllegalArgumentException(StringExtensions
                    .format("Invalid {0} value: {1}", new Object[]{"RadiusX", "RadialGradientBrush"}));
        }
    }

    /**
     * Throws if the radius along the y-axis is not greater than zero.
     *
     * @param value The radius along the y-axis.
     */
    private void validateRadiusY(float value) {
        if (value <= 0) {
            throw new IllegalArgumentException(StringExtensions
                    .format("Invalid {0} value: {1}", new Object[]{"RadiusY", "RadialGradientBrush"}));
        }
    }

    public RadialGradientBrush2 copy() {
        return ((RadialGradientBrush2) createCopy(true, context));
    }

    @Override
    XpsElement createCopy(boolean deep, XpsNodeContext context) {
        ensureWritable();
        // The copy starts with an empty stop list. copyDeep or copyShallow fills it first, then
        // copyFrom overwrites the geometry fields.
        RadialGradientBrush2 brush = new RadialGradientBrush2(context, new ArrayList<GradientStop>());
        if (deep) {
            brush.copyDeep(this);
        } else {
            brush.copyShallow(this);
        }
        brush.copyFrom(this);
        return brush;
    }

    @Override
    void copyFrom(XpsElement source) {
        RadialGradientBrush2 brush = (RadialGradientBrush2) source;

        // setCenter stores a clone, so the copy does not share the source's center object.
        this.setCenter(brush.center);
        this.setGradientOrigin(brush.gradientOrigin);
        // The radii are copied without validation, so the copy keeps whatever values the source
        // holds.
        this.radiusX = brush.radiusX;
        this.radiusY = brush.radiusY;
        super.copyFrom(brush);
    }

}
