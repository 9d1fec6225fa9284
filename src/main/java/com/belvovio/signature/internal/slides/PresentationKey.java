/*
 * Holds four long identifiers, which copyTo, copy and both clone methods carry between instances.
 * Its equals override also serves as an entry point. Given a three-element array, it builds a
 * TextRange token from the array's flag and value. It passes the token to applyKey on the array's
 * first element if that element is a Presentation or LoadOptions. In every case it returns the
 * base class equality result.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.util2.TypeHelper;

class PresentationKey extends CloneableBase {

    long primaryId;

    long secondaryId;

    long tertiaryId;

    long quaternaryId;


    public PresentationKey() {
    }


    @Override
    public boolean equals(Object obj) {
        final Object[] cache = TypeHelper.tryCast(obj, Object[].class);

        // only a three-element array of target, flag and value is applied
        if (cache == null || cache.length != 3) {
            return super.equals(obj);
        }

        final TextRange token = new TextRange();

        // The boolean at index 1 chooses the token's key: categoryIndexes when true, seriesIndexes
        // when false.
        token.key = TypeHelper.unboxCast(cache[1], boolean.class).booleanValue() ? ChartLookupTables.categoryIndexes : ChartLookupTables.seriesIndexes;
        token.value = cache[2];

        long firstMask = 9668980647L;
        long secondMask = 12160060526L;
        long thirdMask = 8555088816L;
        long fourthMask = 11312374243L;
        // The token index is derived from the token's own hash code, combined by XOR with fixed
        // constants.
        token.index = token.hashCode() ^ 0x24050efa7L ^ 0x2d4cbcc6eL ^ 0x1fdec4bb0L ^ 0x2a24521e3L;

        final Object obj1 = cache[0];

        if (TypeHelper.isOfType(obj1, Presentation.class)) {
            ((Presentation) obj1).applyKey(token);
        } else if (TypeHelper.isOfType(obj1, LoadOptions.class)) {
            ((LoadOptions) obj1).applyKey(token);
        }

        // Whatever applyKey does, the result is the base class comparison of this instance with
        // the array.
        return super.equals(obj);
    }


    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * When all four arguments are null, the fields take fixed defaults. If only some are null,
     * unboxing those throws NullPointerException.
     */
    PresentationKey(Long primaryId, Long secondaryId, Long tertiaryId, Long quaternaryId) {

        if (primaryId == null && secondaryId == null && tertiaryId == null && quaternaryId == null) {
            primaryId = 9937416103L;
            secondaryId = 12160126062L;
            tertiaryId = 8555092912L;
            quaternaryId = 11312394723L;
        }
        this.primaryId = primaryId;
        this.secondaryId = secondaryId;
        this.tertiaryId = tertiaryId;
        this.quaternaryId = quaternaryId;
    }

    public void copyTo(PresentationKey dest) {
        dest.primaryId = this.primaryId;
        dest.secondaryId = this.secondaryId;
        dest.tertiaryId = this.tertiaryId;
        dest.quaternaryId = this.quaternaryId;
    }

    /**
     * The fresh instance starts with zeroed fields from the no-argument constructor, and copyTo
     * then overwrites all four.
     */
    public PresentationKey copy() {
        PresentationKey token = new PresentationKey();
        copyTo(token);
        return token;
    }

    @Override
    public Object clone() {
        return copy();
    }

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object  target) {
        copyTo((PresentationKey) target);
    }
}
