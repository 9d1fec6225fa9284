/*
 * Holds a mutable X, Y, Z triple of floats with value semantics. copyTo overwrites another
 * instance field by field, and copy, clone and Clone all return a new instance filled that way.
 * equals and hashCode both work from the three components.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.ObjectUtils;
import com.belvovio.signature.internal.paths.HashCodes;
import com.belvovio.signature.internal.util2.CloneableBase;

class Vector32 extends CloneableBase {
    public float x;

    public float y;

    public float z;

    public Vector32() {}

    public void copyTo(Vector32 dst) {
        dst.x = this.x;
        dst.y = this.y;
        dst.z = this.z;
    }

    public Vector32 copy() {
        Vector32 clone = new Vector32();
        this.copyTo(clone);
        return clone;
    }

    @Override
    public Object clone() {
        return this.copy();
    }

    /**
     * Components are compared with float ==, so NaN never matches, not even itself, while 0.0
     * matches -0.0.
     */
    private boolean isSameAs(Vector32 other) {
        return other.x == this.x && other.y == this.y && other.z == this.z;
    }

    @Override
    public int hashCode() {
        return HashCodes.combine(this.x, this.y, this.z);
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }
        if (ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }
        if (!(obj instanceof Vector32)) {
            return false;
        }
        return this.isSameAs((Vector32) obj);

    }

    @Override
    public Object Clone() {
        return this.copy();
    }

    @Override
    public void CloneTo(Object target) {
        // The target must be a Vector32; any other type fails the cast with ClassCastException.
        this.copyTo((Vector32) target);
    }
}
