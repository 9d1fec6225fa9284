/*
 * Mutable record of seven float parameters, an enabled flag and one RectangleF2 matrix, with
 * toString delegated to ObjectDescriber.describeFields. The float setters assign without checks.
 * The matrix object is created once and kept for the life of the instance: setMatrix copies values
 * into it and getMatrix returns it directly.
 */
package com.belvovio.signature.internal.c.a.pd.internal.records2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers2.ObjectDescriber;

public class TransformState implements Record {
    private float rotation;
    /**
     * No range is enforced here; a negative scale or an opacity above 1 is stored as given.
     */
    private float scale;
    private float opacity;
    private boolean enabled;
    private float thickness;
    private float miterLimit;
    private float flatness;
    private float dashPhase;
    /**
     * Final and created eagerly, so the field is never null and any reference taken through
     * getMatrix stays attached to this state.
     */
    private final RectangleF2 matrix = new RectangleF2();

    public final float getRotation() {
        return rotation;
    }

    public final void setRotation(float value) {
        rotation = value;
    }

    public final float getScale() {
        return scale;
    }

    public final void setScale(float value) {
        scale = value;
    }

    public final float getOpacity() {
        return opacity;
    }

    public final void setOpacity(float value) {
        opacity = value;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean value) {
        enabled = value;
    }

    public final float getThickness() {
        return thickness;
    }

    public final void setThickness(float value) {
        thickness = value;
    }

    public final float getMiterLimit() {
        return miterLimit;
    }

    public final void setMiterLimit(float value) {
        miterLimit = value;
    }

    public final float getFlatness() {
        return flatness;
    }

    public final void setFlatness(float value) {
        flatness = value;
    }

    public final float getDashPhase() {
        return dashPhase;
    }

    public final void setDashPhase(float value) {
        dashPhase = value;
    }

    public final RectangleF2 getMatrix() {
        // Returns the live matrix, not a copy as ShapeStyle does, so edits to the result change
        // this state.
        return matrix;
    }

    public final void setMatrix(RectangleF2 value) {
        // Copies the argument's values into the existing matrix through CloneTo instead of keeping
        // the argument; a null value throws NullPointerException.
        value.CloneTo(matrix);
    }

    @Override
    public String toString() {
        return ObjectDescriber.describeFields(this);
    }
}
