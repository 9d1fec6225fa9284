/*
 * Holds a pair of PDF objects, a lower and an upper bound, which can be copied, cloned and
 * compared by value. copy, clone and Clone each build a fresh instance and fill it through
 * copyFrom. equals checks null, identity and type first, then hands the field comparison to
 * equalsLimits.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pages;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.BaseObject;

/**
 * NameTree Limits.
 */
public class NameTreeLimits extends BaseObject implements Cloneable {

    /**
     * Both bounds stay null after the no-argument constructor until copyFrom or the two-argument
     * constructor sets them.
     */
    private com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject lower;
    private com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject upper;

    public NameTreeLimits() {

    }

    public NameTreeLimits(com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject lower, com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject upper) {
        this.lower = lower;
        this.upper = upper;
    }

    public com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject getLower() {
        return this.lower;
    }

    public com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject getUpper() {
        return this.upper;
    }

    /**
     * Only the two references are copied, so both instances then share the same bound objects; a
     * null argument throws NullPointerException.
     */
    public void copyFrom(NameTreeLimits nameTreeLimits) {
        this.lower = nameTreeLimits.lower;
        this.upper = nameTreeLimits.upper;
    }

    public NameTreeLimits copy() {
        NameTreeLimits newInstance = new NameTreeLimits();
        newInstance.copyFrom(this);
        return newInstance;
    }

    @Override
    public final Object clone() {
        return this.copy();
    }

    /**
     * A bound matches when both sides hold the same reference, two nulls included, or when neither
     * is null and equals holds. A null on one side only gives false. Example: lower null on both
     * sides and two equal uppers gives true.
     */
    private boolean equalsLimits(NameTreeLimits another) {

        if (another == null) {
            return false;
        }
        if (this.lower == another.lower && this.upper == another.upper) {
            return true;
        }
        if (this.lower != another.lower && (this.lower == null || another.lower == null)) {
            return false;
        }
        if (this.upper != another.upper && (this.upper == null || another.upper == null)) {
            return false;
        }

        return ((this.upper == another.upper || this.upper.equals(another.upper))
                && (this.lower == another.lower || this.lower.equals(another.lower)));
    }

    @Override
    public boolean equals(Object obj) {
        assert obj != null;
        if (ObjectHelper.referenceEquals(null, obj)) {
            return false;
        }
        if (ObjectHelper.referenceEquals(this, obj)) {
            return true;
        }
        if (!(obj instanceof NameTreeLimits)) {
            return false;
        }
        return equalsLimits((NameTreeLimits) obj);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * Delegates to a.equals(b), so a null a throws NullPointerException.
     */
    public static boolean areEqual(NameTreeLimits a, NameTreeLimits b) {
        return a.equals(b);
    }

    @Override
    public Object Clone() {
        return this.copy();
    }

    /**
     * The argument must be a NameTreeLimits or the cast throws ClassCastException; this instance
     * takes over the argument's bounds.
     */
    @Override
    public void CloneTo(Object another) {
        this.copyFrom((NameTreeLimits) another);
    }
}
