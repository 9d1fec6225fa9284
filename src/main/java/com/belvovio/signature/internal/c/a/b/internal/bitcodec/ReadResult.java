/*
 * Carries one readBits outcome: kind is the block status (0 on success), text is the error
 * message, and value holds the bits read. Copying, both clone methods, equality and hashing all
 * work on these three fields.
 */
package com.belvovio.signature.internal.c.a.b.internal.bitcodec;

import com.belvovio.signature.internal.barcode.engine.core.internal.arrayutil.TypeResolver;
import com.belvovio.signature.internal.engine.core.base.internal.lang.CloneBase;

public class ReadResult extends CloneBase {
    public int kind;
    public String text;
    public int value;

    public void copyTo(ReadResult other) {
        other.kind = kind;
        other.text = text;
        other.value = value;
    }

    public ReadResult copy() {
        ReadResult state = new ReadResult();
        copyTo(state);
        return state;
    }

    @Override
    public Object clone() {
        return copy();
    }

    private boolean isSameAs(ReadResult other) {
        return other.kind == this.kind && TypeResolver.areEqual(other.text, this.text) && other.value == this.value;
    }

    @Override
    public boolean equals(Object obj) {
        // With assertions enabled, a null argument fails here before the null check below can
        // return false.
        assert obj != null;

        if (TypeResolver.referenceEquals(null, obj)) {
            return false;
        }

        if (TypeResolver.referenceEquals(this, obj)) {
            return true;
        }

        if (!(obj instanceof ReadResult)) {
            return false;
        }

        return isSameAs((ReadResult) obj);
    }

    public static boolean areEqual(ReadResult left, ReadResult right) {
        // left must be non-null, because equals is called on it.
        return left.equals(right);
    }

    @Override
    public int hashCode() {
        // Combines the same three fields that equals compares, so equal results share a hash.
        int result = (this.kind);
        result = 31 * result + (this.text != null ? this.text.hashCode() : 0);
        result = 31 * result + (this.value);
        return result;
    }

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object target) {
        copyTo((ReadResult) target);
    }

}
