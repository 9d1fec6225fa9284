/*
 * Holds an integer code and an arbitrary value, with copying and equality built on both fields.
 * Copies are shallow: a copy shares the same value reference.
 */
package com.belvovio.signature.internal.xmlschema;

import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.compat.runtime.shared.ms.System.ObjectUtils;

public class ValuePair extends CloneableBase {
    public int code;
    public Object value;

    public ValuePair() {
    }

    public ValuePair(int code, Object value) {
        this.code = code;
        this.value = value;
    }

    public void copyTo(ValuePair dst) {
        ValuePair target = (dst == null) ? new ValuePair() : dst;
        target.code = code;
        target.value = value;
    }

    public ValuePair copy() {
        ValuePair dst = new ValuePair();
        copyTo(dst);
        return dst;
    }

    @Override
    public Object clone() {
        return copy();
    }

    private boolean valueEquals(ValuePair obj) {
        // Two pairs are equal when their codes match and their values are equal under
        // ObjectUtils.safeEquals.
        return (obj.code == code) && (ObjectUtils.safeEquals(obj.value, value));
    }

    @Override
    public boolean equals(Object obj) {
        // Null is never equal, and the same reference always is.
        if (ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }
        if (ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }
        return (obj instanceof ValuePair)
                && valueEquals((ValuePair) obj);
    }

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object dst) {
        // dst must be a ValuePair, or the cast throws.
        copyTo((ValuePair) dst);
    }
}
