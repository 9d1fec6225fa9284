package com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.specs;

import com.belvovio.signature.internal.cmx.codec.ObjectDescriber;
import com.belvovio.signature.internal.array.SingleHelper;

/**
 * Rectangle by center, size, corner radius and angle. All six floats take part in equality and
 * hash, in the same order.
 */
public class CmxRectangleSpec implements ICmxObjectSpec {
    /**
     * Center X coordinate
     */
    private float centerX;
    /**
     * Center Y coordinate
     */
    private float centerY;
    /**
     * Width
     */
    private float width;
    /**
     * Height
     */
    private float height;
    /**
     * The radius of rectangle corners
     */
    private float radius;
    /**
     * The angle of rectangle
     */
    private float angle;

    /**
     * Gets center X coordinate.
     *
     * @return center X coordinate.
     */
    public final float getCenterX() {
        return this.centerX;
    }

    /**
     * Sets center X coordinate.
     */
    public final void setCenterX(float value) {
        this.centerX = value;
    }

    /**
     * Gets center Y coordinate.
     *
     * @return center Y coordinate.
     */
    public final float getCenterY() {
        return this.centerY;
    }

    /**
     * Sets center Y coordinate.
     */
    public final void setCenterY(float value) {
        this.centerY = value;
    }

    /**
     * Gets width.
     *
     * @return width.
     */
    public final float getWidth() {
        return this.width;
    }

    /**
     * Sets width.
     */
    public final void setWidth(float value) {
        this.width = value;
    }

    /**
     * Gets height
     *
     * @return the height
     */
    public final float getHeight() {
        return this.height;
    }

    /**
     * Sets height
     */
    public final void setHeight(float value) {
        this.height = value;
    }

    /**
     * Gets the radius of rectangle corners
     *
     * @return the radius of rectangle corners
     */
    public final float getRadius() {
        return this.radius;
    }

    /**
     * Sets the radius of rectangle corners
     */
    public final void setRadius(float value) {
        this.radius = value;
    }

    /**
     * Gets the angle of rectangle
     *
     * @return the angle of rectangle
     */
    public final float getAngle() {
        return this.angle;
    }

    /**
     * Sets the angle of rectangle
     */
    public final void setAngle(float value) {
        this.angle = value;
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

        if (!(obj instanceof CmxRectangleSpec))
            return false;

        CmxRectangleSpec spec = (CmxRectangleSpec) obj;

        // Float.compare rather than ==, so a NaN field still equals itself and 0.0 differs from
        // -0.0.
        return Float.compare(spec.centerX, this.centerX) == 0
                && Float.compare(spec.centerY, this.centerY) == 0
                && Float.compare(spec.width, this.width) == 0
                && Float.compare(spec.height, this.height) == 0
                && Float.compare(spec.radius, this.radius) == 0
                && Float.compare(spec.angle, this.angle) == 0;
    }

    /**
     * Computes spec hash code
     *
     * @return the integer hash code of this spec
     */
    @Override
    public int hashCode() {
        // Multiply by 397, then XOR in the next field's bits, so order matters and int products
        // wrap on overflow. Example: with a running hash of 0 before width, width bits 1 and
        // height bits 0 give (1 * 397) ^ 0 = 397, while swapped they give (0 * 397) ^ 1 = 1.
        int hash = SingleHelper.toBits(this.centerX);
        hash = (hash * 397) ^ SingleHelper.toBits(this.centerY);
        hash = (hash * 397) ^ SingleHelper.toBits(this.width);
        hash = (hash * 397) ^ SingleHelper.toBits(this.height);
        hash = (hash * 397) ^ SingleHelper.toBits(this.radius);
        hash = (hash * 397) ^ SingleHelper.toBits(this.angle);
        return hash;
    }
}
