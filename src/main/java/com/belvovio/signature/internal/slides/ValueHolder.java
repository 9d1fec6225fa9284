/*
 * Holds a float scale and a FloatRectangle position, with copying, value equality and hashing.
 * copy, clone and Clone all create a new holder and fill it through copyTo. copyTo writes into the
 * target's existing rectangle instead of replacing it.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.paths.HashCodes;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.core.api.slides.ms.System.ObjectUtils;

class ValueHolder extends CloneableBase {
    public ValueHolder() {
        // The rectangle is created here so that every holder has a position for copyTo to write
        // into.
        position = new FloatRectangle();
    }

    public float scale;
    public FloatRectangle position;

    public void copyTo(ValueHolder target) {
        target.scale = scale;
        // Copies into target.position in place, so the target must already have a non-null
        // rectangle, which the constructor provides.
        position.copyTo(target.position);
    }

    public ValueHolder copy() {
        ValueHolder copy = new ValueHolder();
        copyTo(copy);
        return copy;
    }

    @Override
    public Object clone() {
        return copy();
    }

    private boolean valuesEqual(ValueHolder other) {
        // Scale is compared with ==, so a NaN scale never matches here, but equals still returns
        // true for the same instance because it checks reference equality first.
        return other.scale == this.scale && ObjectUtils.safeEquals(other.position, this.position);
    }

    @Override
    public int hashCode() {
        // The hash uses the same two fields that equals compares, so equal holders get equal
        // hashes.
        return HashCodes.combine(scale, position);
    }

    @Override
    public boolean equals(Object o) {
        if (ObjectUtils.referenceEquals(null, o))
            return false;

        if (ObjectUtils.referenceEquals(this, o))
            return true;

        if (!(o instanceof ValueHolder))
            return false;

        return valuesEqual((ValueHolder) o);
    }

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object o) {
        // The argument must be a ValueHolder, or the cast throws ClassCastException.
        copyTo((ValueHolder) o);
    }
}
