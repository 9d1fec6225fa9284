/*
 * Mutable boxed int with value-based equality and hashing. clone, Clone and CloneTo all go through
 * copyTo, which copies only the value field.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.paths.HashCodes;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

class IntValueHolder extends CloneableBase {
    public int value;

    public IntValueHolder() {
    }

    public void copyTo(IntValueHolder copy) {
        copy.value = this.value;
    }

    public IntValueHolder copy() {
        IntValueHolder copy = new IntValueHolder();
        this.copyTo(copy);
        return copy;
    }

    @Override
    public Object clone() {
        return this.copy();
    }

    @Override
    public int hashCode() {
        return HashCodes.getHashCode(this.value);
    }

    private boolean valueEquals(IntValueHolder other) {
        return other.value == this.value;
    }

    @Override
    public boolean equals(Object obj) {
        // Null gives false, the same reference gives true, and any object that is not an
        // IntValueHolder gives false; otherwise the values are compared. hashCode depends only on
        // value, so holders that are equal hash alike.
        if (ObjectUtils.referenceEquals(null, obj)) {
            return false;
        } else if (ObjectUtils.referenceEquals(this, obj)) {
            return true;
        } else {
            return !(obj instanceof IntValueHolder) ? false : this.valueEquals((IntValueHolder) obj);
        }
    }

    @Override
    public Object Clone() {
        return this.copy();
    }

    @Override
    public void CloneTo(Object target) {
        this.copyTo((IntValueHolder) target);
    }
}
