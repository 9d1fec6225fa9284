/*
 * Pairs an enumerable of PathSegment items with a PointF4 array and gives the pair copy, clone and
 * equality behavior. copyTo assigns both references to the target, so duplicate, clone and Clone
 * each return an instance that shares the same collection and array objects.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.paths.HashCodes;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectExtensions;

import java.util.Arrays;

class ItemSet extends CloneableBase {
    public IGenericEnumerable<PathSegment> items;
    public PointF4[] values;

    public ItemSet() {
    }

    public void copyTo(ItemSet target) {
        target.items = this.items;
        target.values = this.values;
    }

    public ItemSet duplicate() {
        ItemSet res = new ItemSet();
        this.copyTo(res);
        return res;
    }

    public Object clone() {
        return this.duplicate();
    }

    private boolean contentEquals(ItemSet other) {
        return ObjectExtensions.safeEquals(other.items, this.items) && ObjectExtensions.safeEquals(other.values, this.values);
    }

    @Override
    public int hashCode() {
        // Combines the items hash with the element-wise array hash using the multiplier 31; a null
        // array hashes to 0.
        return 31 * HashCodes.hashOf(this.items) + Arrays.hashCode(this.values);
    }

    public boolean equals(Object obj) {
        // Null and non-ItemSet objects are never equal, and the same reference is equal without
        // comparing any fields.
        if (ObjectExtensions.referenceEquals((Object) null, obj)) {
            return false;
        } else if (ObjectExtensions.referenceEquals(this, obj)) {
            return true;
        } else if (!(obj instanceof ItemSet)) {
            return false;
        } else {
            ItemSet other = (ItemSet) obj;
            return this.contentEquals(other);
        }
    }

    public Object Clone() {
        return this.duplicate();
    }

    public void CloneTo(Object target) {
        // The target is cast, so passing anything other than an ItemSet throws ClassCastException.
        this.copyTo((ItemSet) target);
    }
}
