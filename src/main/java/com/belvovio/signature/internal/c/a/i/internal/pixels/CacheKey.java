/*
 * Value key built from a sign flag, an index and a label; two keys are equal only when all three
 * agree, with labels compared through ObjectHelper.valueEquals.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.c.a.i.internal.runtime.ObjectHelper;

public class CacheKey {

    @Override
    public int hashCode() {
        // The top bit is set when negative, so index 5 hashes to 5 or Integer.MIN_VALUE|5; the
        // label is not hashed, so keys that differ only by label share a hash.
        return (negative ? Integer.MIN_VALUE : 0) | index;
    }

    private boolean negative;

    public boolean isNegative() {
        return negative;
    }

    public void setNegative(boolean value) {
        this.negative = value;
    }

    private int index;

    public int getIndex() {
        return index;
    }

    public void setIndex(int value) {
        this.index = value;
    }

    private String label;

    public String getLabel() {
        return label;
    }

    public void setLabel(String value) {
        this.label = value;
    }

    private boolean matches(CacheKey rhs) {
        return rhs.negative == this.negative && rhs.index == this.index && ObjectHelper.valueEquals(rhs.label, this.label);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this)
            return true;
        if (!(obj instanceof CacheKey))
            return false;
        return this.matches((CacheKey)obj);
    }

}
