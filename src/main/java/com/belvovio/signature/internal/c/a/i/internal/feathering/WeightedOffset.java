/*
 * Holds one kernel entry, a pixel offset and its integer weight, as a mutable value. Equality and
 * the hash both use all three fields, and the Clone and CloneTo overrides route through copy and
 * copyTo, which copy the fields one by one.
 */
package com.belvovio.signature.internal.c.a.i.internal.feathering;

import com.belvovio.signature.internal.c.a.i.internal.hashing.CloneableBase;

public class WeightedOffset extends CloneableBase {
    public int dx;
    public int dy;
    public int weight;

    public WeightedOffset() {
    }

    public WeightedOffset(int dx2, int dy2, int weight2) {
        this.dx = dx2;
        this.dy = dy2;
        this.weight = weight2;
    }

    public void copyTo(WeightedOffset target) {
        target.dx = this.dx;
        target.dy = this.dy;
        target.weight = this.weight;
    }

    public WeightedOffset copy() {
        WeightedOffset instance = new WeightedOffset();
        copyTo(instance);
        return instance;
    }

    private boolean sameAs(WeightedOffset obj) {
        return obj.dx == this.dx && obj.dy == this.dy && obj.weight == this.weight;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WeightedOffset)) {
            return false;
        }
        return sameAs((WeightedOffset) obj);
    }

    @Override
    public int hashCode() {
        // Example: dx 1, dy 2, weight 3 hashes to (31 + 2) * 31 + 3 = 1026.
        return (((this.dx * 31) + this.dy) * 31) + this.weight;
    }

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object target) {
        // Casts the target, so passing anything but a WeightedOffset throws ClassCastException.
        copyTo((WeightedOffset) target);
    }
}
