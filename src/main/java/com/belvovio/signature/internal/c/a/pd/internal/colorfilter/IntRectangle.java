/*
 * Holds an integer rectangle as four public edges with value copying and field-by-field equality;
 * clone, Clone and copy all return a new rectangle with the same edges.
 */
package com.belvovio.signature.internal.c.a.pd.internal.colorfilter;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.BaseObject;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;

class IntRectangle extends BaseObject {
    public int left;
    public int top;
    public int right;
    public int bottom;

    public IntRectangle() {}

    /**
     * Overwrites the target's four edges; the target must be non-null.
     */
    public void copyTo(IntRectangle targetStructure) {
        targetStructure.left = this.left;
        targetStructure.top = this.top;
        targetStructure.right = this.right;
        targetStructure.bottom = this.bottom;
    }

    public IntRectangle copy() {
        IntRectangle ret = new IntRectangle();
        this.copyTo(ret);
        return ret;
    }

    @Override
    public Object clone() {
        return this.copy();
    }

    private boolean sameValues(IntRectangle obj) {
        return obj.left == this.left && obj.top == this.top && obj.right == this.right && obj.bottom == this.bottom;
    }

    @Override
    public boolean equals(Object obj) {
        // With assertions enabled a null argument throws AssertionError; otherwise the next check
        // returns false.
        assert (obj != null);
        if (ObjectHelper.referenceEquals(null, obj)) {
            return false;
        }
        if (ObjectHelper.referenceEquals(this, obj)) {
            return true;
        }
        if (!(obj instanceof IntRectangle)) {
            return false;
        }
        return this.sameValues((IntRectangle)obj);
    }

    public static boolean areEqual(IntRectangle a, IntRectangle b) {
        // Delegates to a's equals, so a null a throws NullPointerException.
        return a.equals(b);
    }

    @Override
    public Object Clone() {
        return this.copy();
    }

    @Override
    public void CloneTo(Object targetObject) {
        // Throws ClassCastException when the target is not an IntRectangle.
        this.copyTo((IntRectangle)targetObject);
    }
}
