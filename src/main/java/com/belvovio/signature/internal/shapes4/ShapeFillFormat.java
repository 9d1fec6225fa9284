/*
 * Holds a shape's fill flag, color and optional shadow for its owning ShapeProperties4; dirty and
 * changed start false and weight starts at 1.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.dateformat.util.SystemColors2;

class ShapeFillFormat {
    boolean dirty;
    ShapeProperties4 owner;
    boolean changed;
    int weight;

    ShapeFillFormat(ShapeProperties4 owner) {
        filled = false;
        color = Color.getEmpty();
        shadow = null;
        dirty = false;
        changed = false;
        weight = 1;
        this.owner = owner;
    }

    boolean filled;
    public boolean isNoFill() {
        // Returns true whenever the color is null or empty and no shadow is set; otherwise the
        // filled flag decides.
        return SystemColors2.isNullOrEmpty(color) && !hasShadow() ? true : filled;
    }

    public void setFilled(boolean value) {
        filled = value;
    }

    private Color color;
    public Color getColor() {
        return color;
    }

    public void setColor(Color value) {
        color = value;
    }

    private ShadowFormat shadow;
    public ShadowFormat getShadow() {
        // With no shadow set, each call returns a new ShadowFormat without storing it, so
        // hasShadow stays false until setShadow is called.
        return shadow == null ? new ShadowFormat(this) : shadow;
    }

    public void setShadow(ShadowFormat value) {
        shadow = value;
    }

    public boolean hasShadow() {
        return shadow == null ? false : true;
    }
}
