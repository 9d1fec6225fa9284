/*
 * Mutable result of one bit read: index holds the count of the block that ended reading, label
 * that block's name, and count the bits read. Copies share the label string, and equals and
 * hashCode both use all three fields.
 */
package com.belvovio.signature.internal.c.a.i.internal.codec;

import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.CloneableBase;

public class Position2 extends CloneableBase {
    public int index;
    public String label;
    public int count;

    public void copyTo(Position2 target) {
        target.index = this.index;
        target.label = this.label;
        target.count = this.count;
    }

    public Position2 copy() {
        Position2 c = new Position2();
        copyTo(c);
        return c;
    }

    @Override
    public Object clone() {
        return copy();
    }

    private boolean equalsFields(Position2 other) {
        return other.index == this.index
                && TypeUtils.valueEquals(other.label, this.label)
                && other.count == this.count;
    }

    @Override
    public boolean equals(Object obj) {
        // With assertions enabled, a null argument fails here instead of returning false.
        assert obj != null;
        if (TypeUtils.referenceEquals(null, obj)) {
            return false;
        }
        if (TypeUtils.referenceEquals(this, obj)) {
            return true;
        }
        if (!(obj instanceof Position2)) {
            return false;
        }
        return equalsFields((Position2) obj);
    }


    /**
     * Delegates to value1.equals, so a null first argument throws NullPointerException.
     */
    public static boolean areEqual(Position2 value1, Position2 value2) {
        return value1.equals(value2);
    }

    @Override
    public int hashCode() {
        int result = index;
        result = 31 * result + (label != null ? label.hashCode() : 0);
        result = 31 * result + count;
        return result;
    }

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object destObject) {
        copyTo((Position2) destObject);
    }

}
