package com.belvovio.signature.internal.jpeg.scan;

import com.belvovio.signature.internal.vendor.imaging.core.internal.arrayutil.TypeResolver;
import com.belvovio.signature.internal.engine.core.base.internal.lang.CloneBase;

/**
 * Serves as a general purpose collection of two 32-bit signed integers.
 */
class IntPair extends CloneBase {
    /**
     * The first element in the pair.
     */
    public int first;

    /**
     * The second element in the pair.
     */
    public int second;

    /**
     * Creates an empty IntPair.
     */
    public IntPair() {
    }

    /**
     * Copy state to target instance.
     *
     * @param target IntPair instance to copy to.
     */
    public void copyTo(IntPair target) {
        if (target == null) {
            target = new IntPair();
        }
        target.first = this.first;
        target.second = this.second;
    }

    /**
     * Create copy.
     */
    public IntPair copy() {
        IntPair another = new IntPair();
        this.copyTo(another);
        return another;
    }

    @Override
    public Object clone() {
        // Both clone() and Clone() return a new pair made by copy(), holding the same two ints.
        return this.copy();
    }

    private boolean sameValues(IntPair other) {
        // Both ints must match.
        return other.first == first && other.second == second;
    }

    /**
     * Compares this instance with another object for equality.
     *
     * @return returns true if the object is an equal IntPair; otherwise false.
     */
    @Override
    public boolean equals(Object obj) {
        assert obj != null;
        if (TypeResolver.referenceEquals(null, obj)) {
            return false;
        }
        if (TypeResolver.referenceEquals(this, obj)) {
            return true;
        }
        if (!(obj instanceof IntPair)) {
            return false;
        }
        return sameValues((IntPair) obj);
    }

    @Override
    public int hashCode() {
        return 31 * first + second;
    }

    /**
     * Compares two intpairs for equality.
     *
     * @param a instance to compare.
     * @param b instance to compare.
     * @return returns true if the intpairs are equal; otherwise false.
     */
    public static boolean areEqual(IntPair a, IntPair b) {
        // a must be non-null, since the comparison goes through a.equals.
        return a.equals(b);
    }

    @Override
    public Object Clone() {
        return this.copy();
    }

    @Override
    public void CloneTo(Object obj) {
        // Any argument that is not an IntPair throws ClassCastException.
        this.copyTo((IntPair) obj);
    }
}
