/*
 * A mutable holder of kind, text and length. Equality and hash use all three fields. copy, clone
 * and Clone each return a new instance with the same values, and CloneTo writes them into an
 * existing one.
 */
package com.belvovio.signature.internal.c.a.pd.internal.codec3;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.BaseObject;

public class ReadResult extends BaseObject {
    public int kind;
    public String text;
    public int length;

    public void copyTo(ReadResult that) {
        that.kind = this.kind;
        that.text = this.text;
        // The text reference is shared between the two instances.
        that.length = this.length;
    }

    public ReadResult copy() {
        ReadResult result = new ReadResult();
        this.copyTo(result);

        return result;
    }

    @Override
    public Object clone() {
        return this.copy();
    }

    private boolean sameFields(ReadResult that) {
        return that.kind == this.kind &&
                ObjectHelper.areEqual(that.text, this.text) &&
                that.length == this.length;
    }

    @Override
    public boolean equals(Object that) {
        assert that != null;

        // A null argument gives false.
        if (ObjectHelper.referenceEquals(null, that)) {
            return false;
        }

        if (ObjectHelper.referenceEquals(this, that)) {
            return true;
        }

        if (!(that instanceof ReadResult)) {
            return false;
        }

        return sameFields((ReadResult)that);
    }

    public static boolean equalValues(ReadResult left, ReadResult right) {
        // Throws NullPointerException when left is null. A null right gives false.
        return left.equals(right);
    }

    @Override
    public int hashCode() {
        // For example, kind 1, null text and length 4 give 31 * (31 * 1 + 0) + 4 = 965.
        int hash = 31 * this.kind + ( this.text != null ? this.text.hashCode() : 0 );
        return 31 * hash + this.length;
    }

    @Override
    public Object Clone() {
        return this.copy();
    }

    @Override
    public void CloneTo(Object that) {
        // Throws ClassCastException if that is not a ReadResult.
        this.copyTo((ReadResult) that);
    }
}
