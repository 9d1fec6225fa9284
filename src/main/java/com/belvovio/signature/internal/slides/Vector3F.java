package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.paths.HashCodes;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.slides.ms.System.ObjectUtils;

/**
 * Mutable vector of three float components; copy, clone and Clone all return independent
 * instances.
 */
class Vector3F extends CloneableBase {
    /**
     * Used to represent x value.
     */
    public float valueX;
    /**
     * Used to represent y value.
     */
    public float valueY;
    /**
     * Used to represent z value.
     */
    public float valueZ;

    /**
     * Initializes a new instance of the {@link Vector3F} class.
     */
    public Vector3F() {
    }

    /**
     * Copies the values of this instance into the target instance.
     *
     * @param target Reference on the destination variable.
     */
    public void copyTo(Vector3F target) {
        // Overwrites every component; target must not be null.
        target.valueX = this.valueX;
        target.valueY = this.valueY;
        target.valueZ = this.valueZ;
    }

    /**
     * Used to get clone of this instance that can be further changed without affecting on the original one.
     *
     * @returns Copy of this instance.
     */
    public Vector3F copy() {
        Vector3F clone = new Vector3F();
        this.copyTo(clone);
        return clone;
    }

    /**
     * Creates a new object that is a copy of the current instance.
     *
     * @returns A new object that is a copy of this instance.
     */
    @Override
    public Object clone() {
        return this.copy();
    }


    /**
     * Exact float comparison, so NaN components never compare equal and 0.0f equals -0.0f.
     */
    private boolean sameValues(Vector3F other) {
        return ((other.valueX == this.valueX) && (other.valueY == this.valueY) && (other.valueZ == this.valueZ));
    }

    /**
     * Returns a hash code for this instance.
     *
     * @returns A hash code for the current Vector3F.
     */
    @Override
    public int hashCode() {
        return HashCodes.combine(valueX, valueY, valueZ);
    }

    /**
     * Checks whether the given object is a Vector3F with the same values as this instance.
     *
     * @param value An object to compare with this instance.
     * @returns true if the values are equal; otherwise false.
     */
    @Override
    public boolean equals(Object value) {
        if (ObjectUtils.referenceEquals(null, value)) {
            return false;
        }

        if (ObjectUtils.referenceEquals(this, value)) {
            return true;
        }

        if (!(value instanceof Vector3F)) {
            return false;
        }

        return sameValues((Vector3F) value);
    }

    /**
     * Overrides from CloneableBase; gives the same result as clone().
     */
    @Override
    public Object Clone() {
        return this.copy();
    }

    /**
     * The target must be a Vector3F, otherwise the cast throws ClassCastException.
     */
    @Override
    public void CloneTo(Object target) {
        this.copyTo((Vector3F) target);
    }
}
