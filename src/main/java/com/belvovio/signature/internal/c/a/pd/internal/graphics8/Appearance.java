package com.belvovio.signature.internal.c.a.pd.internal.graphics8;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ClipPath;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers2.ObjectDescriber;

/**
 * Describes appearance object.
 */
public class Appearance {

    /**
     * order starts at 0. fill, stroke, geometry, style and effect start as null and are stored by
     * reference, so one ModelValue may serve as both fill and stroke, and an edit to it shows in
     * both.
     */
    private int order;
    private ModelValue fill;
    private ModelValue stroke;
    private Geometry geometry;
    private Style style;
    private ClipPath effect;

    /**
     * Gets or sets the order.
     *
     * @return The order.
     */
    public final int getOrder() {
        return order;
    }

    /**
     * Sets the order.
     *
     * @param value The order.
     */
    public final void setOrder(int value) {
        order = value;
    }

    /**
     * Gets or sets the fill.
     *
     * @return The fill.
     */
    public final ModelValue getFill() {
        return fill;
    }

    /**
     * Sets the fill.
     *
     * @param value The fill.
     */
    public final void setFill(ModelValue value) {
        // setFill(null) is accepted, so readers must handle a missing fill or stroke.
        fill = value;
    }

    /**
     * Gets or sets the stroke.
     *
     * @return The stroke.
     */
    public final ModelValue getStroke() {
        return stroke;
    }

    /**
     * Sets the stroke.
     *
     * @param value The stroke.
     */
    public final void setStroke(ModelValue value) {
        stroke = value;
    }

    /**
     * Gets or sets the geometry.
     *
     * @return The geometry.
     */
    public final Geometry getGeometry() {
        return geometry;
    }

    /**
     * Sets the geometry.
     *
     * @param value The geometry.
     */
    public final void setGeometry(Geometry value) {
        geometry = value;
    }

    /**
     * Gets or sets the style.
     *
     * @return The style.
     */
    public final Style getStyle() {
        return style;
    }

    /**
     * Sets the style.
     *
     * @param value The style.
     */
    public final void setStyle(Style value) {
        style = value;
    }

    /**
     * Gets or sets the effect.
     *
     * @return The effect.
     */
    public final ClipPath getEffect() {
        return effect;
    }

    /**
     * Sets the effect.
     *
     * @param value The effect.
     */
    public final void setEffect(ClipPath value) {
        effect = value;
    }

    /**
     * The text comes from ObjectDescriber working over the fields; no field is listed by hand
     * here.
     */
    @Override
    public String toString() {
        return ObjectDescriber.describeFields(this);
    }
}
