/*
 * Holds two mutable long fields and gives the pair value semantics. copy, clone and Clone all
 * build a new instance and fill it through copyTo, and CloneTo casts its argument and uses the
 * same path. equals and hashCode both depend only on high and low.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.paths.HashCodes;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

class LongPair2 extends CloneableBase {
    long high;
    long low;

    public LongPair2() {
    }

    /**
     * Overwrites both fields of target; a null target throws NullPointerException.
     */
    public void copyTo(LongPair2 target) {
        target.high = this.high;
        target.low = this.low;
    }

    public LongPair2 copy() {
        LongPair2 clone = new LongPair2();
        this.copyTo(clone);
        return clone;
    }

    @Override
    public Object clone() {
        return this.copy();
    }

    private boolean sameValue(LongPair2 other) {
        return other.high == this.high && other.low == this.low;
    }

    @Override
    public int hashCode() {
        // Depends on the same two fields that equals compares, so equal pairs produce equal hash
        // codes.
        return HashCodes.combine(this.high, this.low);
    }

    @Override
    public boolean equals(Object obj) {
        // The null test runs before the cast, so equals(null) returns false instead of throwing.
        if (ObjectUtils.referenceEquals((Object) null, obj)) {
            return false;
        } else if (ObjectUtils.referenceEquals(this, obj)) {
            return true;
        } else if (!(obj instanceof LongPair2)) {
            return false;
        } else {
            LongPair2 other = (LongPair2) obj;
            return this.sameValue(other);
        }
    }

    @Override
    public Object Clone() {
        return this.copy();
    }

    @Override
    public void CloneTo(Object target) {
        // A target that is not a LongPair2 throws ClassCastException before any field is written.
        this.copyTo((LongPair2) target);
    }

}
