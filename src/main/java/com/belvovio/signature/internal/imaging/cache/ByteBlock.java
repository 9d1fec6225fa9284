/*
 * A mutable record of a byte array, an offset, a count and a name, with copy, clone, equality and
 * hashing over all four fields. Copies are shallow: copyTo, copy and both clone methods share the
 * same data array instead of duplicating it.
 */
package com.belvovio.signature.internal.imaging.cache;

import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.CloneableBase;

import java.util.Arrays;

/**
 * The byte block.
 */
public class ByteBlock extends CloneableBase {
    public byte[] data;
    public int offset;
    public int count;
    public String name;

    /**
     * Copy to.
     *
     * @param destObject the dest object
     */
    public void copyTo(ByteBlock destObject) {
        destObject.data = data;
        destObject.offset = offset;
        destObject.count = count;
        destObject.name = name;
    }

    /**
     * Copy byte block.
     *
     * @return the byte block
     */
    public ByteBlock copy() {
        ByteBlock dest = new ByteBlock();
        this.copyTo(dest);

        return dest;
    }

    /**
     * Clone object.
     *
     * @return the object
     */
    @Override
    public Object clone() {
        return copy();
    }

    private boolean isEqualTo(ByteBlock anotherObj) {
        return TypeUtils.valueEquals(anotherObj.data, this.data) && anotherObj.offset == this.offset
                && anotherObj.count == this.count && TypeUtils.valueEquals(anotherObj.name, this.name);
    }

    @Override
    public boolean equals(Object obj) {
        // With assertions enabled, equals(null) fails with AssertionError; with them disabled, the
        // next check returns false.
        assert obj != null;
        if (TypeUtils.referenceEquals(null, obj)) {
            return false;
        }

        if (TypeUtils.referenceEquals(this, obj)) {
            return true;
        }

        if (!(obj instanceof ByteBlock)) {
            return false;
        }

        return isEqualTo((ByteBlock) obj);
    }

    public static boolean equal(ByteBlock obj1, ByteBlock obj2) {
        // A null obj1 throws NullPointerException.
        return obj1.equals(obj2);
    }

    @Override
    public int hashCode() {
        // Hashes the array contents with Arrays.hashCode, then folds in offset, count and name
        // with a multiplier of 31.
        int result = this.data == null ? 0 : Arrays.hashCode(this.data);
        result = 31 * result + this.offset;
        result = 31 * result + this.count;
        result = 31 * result + (this.name != null ? this.name.hashCode() : 0);
        return result;
    }

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object destObject) {
        // A destination that is not a ByteBlock throws ClassCastException.
        copyTo((ByteBlock) destObject);
    }
}
