/*
 * A small value object that holds an index, a count and a flag byte. copyTo and copy duplicate all
 * three fields, Clone and CloneTo forward to them, and equals compares the same three fields.
 */
package com.belvovio.signature.internal.c.a.pd.internal.l9j;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.BaseObject;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;

class DecoderState extends BaseObject {
    int index;
    int count;
    byte flag;

    public DecoderState() {
    }

    public void copyTo(DecoderState destination) {
        destination.index = this.index;
        destination.count = this.count;
        destination.flag = this.flag;
    }

    public DecoderState copy() {
        DecoderState theClone = new DecoderState();
        copyTo(theClone);
        return theClone;
    }

    @Override
    public final Object clone() {
        return copy();
    }

    private boolean sameState(DecoderState draft) {
        return draft.index == index
                && draft.count == count
                && draft.flag == flag;
    }

    @Override
    public boolean equals(Object draft) {
    	// With assertions enabled, a null argument fails here; otherwise the null check below
    	// returns false.
    	assert draft !=  null;
        if (ObjectHelper.referenceEquals(null, draft))
            return false;

        if (ObjectHelper.referenceEquals(this, draft))
            return true;

        if (!(draft instanceof DecoderState))
            return false;

        // Two states are equal when index, count and flag all match, whether or not they are the
        // same object.
        return sameState((DecoderState) draft);
    }

    public static boolean areEqual(DecoderState draftA, DecoderState draftB) {
        return draftA.equals(draftB);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public Object Clone() {
        return ((DecoderState) this).copy();
    }

    /**
     * Casts dest directly, so anything other than a DecoderState raises ClassCastException.
     */
    @Override
    public void CloneTo(Object dest) {
        this.copyTo((DecoderState) dest);
    }
}
