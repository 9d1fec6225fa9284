package com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.specs;

import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.cmx.codec.ObjectDescriber;
import com.belvovio.signature.internal.array.SingleHelper;
import com.belvovio.signature.internal.array.BooleanUtils;

/**
 * Ellipse or elliptic arc geometry. Every field takes part in both equality and hash, so changing
 * any of them while the spec sits in a hash map or set loses it there.
 */
public class CmxEllipseSpec implements ICmxObjectSpec {
    /**
     * Starting arc angle.
     */
    private float angle1;
    /**
     * Ending arc angle.
     */
    private float angle2;
    /**
     * Rotation of the elliptic arc.
     */
    private float rotation;
    /**
     * Flag indicating if only the arc should be drawn or pie wedge filled gets drawn too.
     */
    private boolean pie;
    /**
     * Center X coordinate.
     */
    private float centerX;
    /**
     * Center Y coordinate.
     */
    private float centerY;
    /**
     * Diameter in X.
     */
    private float diameterX;
    /**
     * Diameter in Y.
     */
    private float diameterY;
    /**
     * Bounding box
     */
    private final RectangleF boundingBox = new RectangleF();

    /**
     * Gets the starting arc angle.
     *
     * @return the starting arc angle
     */
    public final float getAngle1() {
        return this.angle1;
    }

    /**
     * Sets the starting arc angle
     */
    public final void setAngle1(float value) {
        this.angle1 = value;
    }

    /**
     * Gets the ending arc angle
     *
     * @return the ending arc angle.
     */
    public final float getAngle2() {
        return this.angle2;
    }

    /**
     * Sets the ending arc angle
     */
    public final void setAngle2(float value) {
        this.angle2 = value;
    }

    /**
     * Gets the rotation of the elliptic arc
     *
     * @return the rotation of the elliptic arc
     */
    public final float getRotation(){
        return this.rotation;
    }

    /**
     * Sets the rotation of the elliptic arc
     */
    public final void setRotation(float value){
        this.rotation = value;
    }

    /**
     * Gets the flag indicating if only the arc should be drawn or pie wedge filled gets drawn too.
     *
     * @return the flag indicating if only the arc should be drawn or pie wedge filled gets drawn too
     */
    public final boolean getPie() {
        return this.pie;
    }

    public final void setPie(boolean value) {
        this.pie = value;
    }

    /**
     * Return Center X coordinate.
     *
     * @return center X coordinate.
     */
    public final float getCenterX() {
        return this.centerX;
    }

    /**
     * Sets Center X coordinate.
     *
     * @param value center X coordinate.
     */
    public final void setCenterX(float value) {
        this.centerX = value;
    }

    /**
     * Return Center Y coordinate.
     *
     * @return Center Y coordinate.
     */
    public final float getCenterY() {
        return this.centerY;
    }

    /**
     * Sets Center Y coordinate.
     *
     * @param value Center Y coordinate.
     */
    public final void setCenterY(float value) {
        this.centerY = value;
    }

    /**
     * Return Diameter in X.
     *
     * @return X Diameter.
     */
    public final float getDiameterX() {
        return this.diameterX;
    }

    /**
     * Sets X Diameter.
     */
    public final void setDiameterX(float value) {
        this.diameterX = value;
    }

    /**
     * Return Diameter in Y.
     *
     * @return Y Diameter.
     */
    public final float getDiameterY() {
        return this.diameterY;
    }

    /**
     * Sets Diameter in Y.
     *
     * @param value Y Diameter.
     */
    public final void setDiameterY(float value) {
        this.diameterY = value;
    }

    /**
     * Bounding box
     *
     * @return the bounding box
     */
    public final RectangleF getBoundingBox() {
        // Returns the held instance, not a new one, so changes made through it alter this spec's
        // equality and hash.
        return this.boundingBox;
    }

    /**
     * Bounding box
     */
    public final void setBoundingBox(RectangleF value) {
        // The field is final, so the instance is never replaced; the value is handed to CloneTo
        // together with the held box. A null value throws NullPointerException.
        value.CloneTo(this.boundingBox);
    }

    // Diagnostics methods

    /**
     * Get string description of the object
     *
     * @return the string description of spec
     */
    @Override
    public String toString() {
        return ObjectDescriber.describeObject(this);
    }

    /**
     * Compute specs equality
     *
     * @param obj the object to compare with
     * @return true if specs are equal false otherwise
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        if (!(obj instanceof CmxEllipseSpec))
            return false;

        CmxEllipseSpec spec = (CmxEllipseSpec) obj;

        // Float.compare, unlike ==, treats NaN as equal to NaN and 0.0 as unequal to -0.0, so a
        // spec with a NaN field still equals itself.
        return Float.compare(spec.angle1, this.angle1) == 0
                && Float.compare(spec.angle2, this.angle2) == 0
                && Float.compare(spec.rotation, this.rotation) == 0
                && this.pie == spec.pie
                && Float.compare(spec.centerX, this.centerX) == 0
                && Float.compare(spec.centerY, this.centerY) == 0
                && Float.compare(spec.diameterX, this.diameterX) == 0
                && Float.compare(spec.diameterY, this.diameterY) == 0
                && this.boundingBox.equals(spec.boundingBox);
    }

    /**
     * Computes spec hash code
     *
     * @return the integer hash code of this spec
     */
    @Override
    public int hashCode() {
        // Each step multiplies by 397 and XORs in the next field, so field order matters and int
        // overflow just wraps. Example: a running hash of 1 and next bits of 2 give 397 ^ 2 = 399.
        int hash = SingleHelper.toBits(this.angle1);
        hash = (hash * 397) ^ SingleHelper.toBits(this.angle2);
        hash = (hash * 397) ^ SingleHelper.toBits(this.rotation);
        hash = (hash * 397) ^ BooleanUtils.toInt32(this.pie);
        hash = (hash * 397) ^ SingleHelper.toBits(this.centerX);
        hash = (hash * 397) ^ SingleHelper.toBits(this.centerY);
        hash = (hash * 397) ^ SingleHelper.toBits(this.diameterX);
        hash = (hash * 397) ^ SingleHelper.toBits(this.diameterY);
        // boundingBox is final and created with the object, so it is never null here.
        hash = (hash * 397) ^ this.boundingBox.hashCode();
        return hash;
    }
}
