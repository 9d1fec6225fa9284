package com.belvovio.signature.internal.c.a.s.internal.helpers;

import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Class represents pair of items.
 *
 * @param <T> the item type
 */
public class Pair<T> extends CloneableBase {
    /**
     * First item.
     */
    public T first;

    /**
     * Second item.
     */
    public T second;

    /**
     * Initializes a new instance of the {@link Pair} class.
     */
    public Pair() {
    }

    /**
     * Initializes a new instance of the {@link Pair} class.
     *
     * @param first  First item.
     * @param second Second item
     */
    public Pair(T first, T second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Returns a {@link String} that represents this instance.
     *
     * @return A {@link String} that represents this instance.
     */
    @Override
    public String toString() {
        // Formats as "first ; second", e.g. "1 ; 2".
        return StringHelper.format("{0} ; {1}", new Object[] {this.first, this.second});
    }

    /**
     * Copies the items of this object to another object.
     *
     * @param destObject The destination object.
     */
    public void copyTo(Pair destObject) {
        // Shallow copy: the destination shares the item references, and destObject must not be
        // null.
        destObject.first = this.first;
        destObject.second = this.second;
    }

    /**
     * Creates a copy of this instance.
     *
     * @return A clone instance of the current instance.
     */
    public Pair copy() {
        // Always builds a plain Pair, so a subclass instance copies without its extra fields.
        Pair clone = new Pair();
        copyTo(clone);
        return clone;
    }

    @Override
    public Object clone() {
        return copy();
    }

    /**
     * Determines whether the specified {@link Pair} is equal to this instance.
     *
     * @param obj The {@link Pair} to compare with this instance.
     * @return true if the specified {@link Pair} is equal to this instance; otherwise, false.
     */
    private boolean equalsPair(Pair obj) {
        // Items are compared position by position, so (a, b) does not equal (b, a).
        return ObjectUtils.safeEquals(obj.first, this.first) && ObjectUtils.safeEquals(obj.second, this.second);
    }

    /**
     * Determines whether the specified {@link Object} is equal to this instance.
     *
     * @param obj The {@link Object} to compare with this instance.
     * @return
     * true if the specified {@link Object} is equal to this instance; otherwise, false.
     */
    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }

        if (ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }

        // Any Pair matches whatever its T, because generics are erased at run time; a subclass
        // instance can equal a plain Pair.
        if (!(obj instanceof Pair)) {
            return false;
        }

        return equalsPair((Pair) obj);
    }

    /**
     * Returns a hash code for this instance, consistent with {@link #equals(Object)}.
     *
     * @return A hash code for this instance.
     */
    @Override
    public int hashCode() {
        int result = this.first == null ? 0 : this.first.hashCode();
        return 31 * result + (this.second == null ? 0 : this.second.hashCode());
    }

    /**
     * Creates a copy of this instance.
     *
     * @return Returns new {@link Pair} instance with the same items.
     */
    @Override
    public Object Clone() {
        return copy();
    }

    /**
     * Copies the items of this instance to the destination object.
     *
     * @param destObject the destination object.
     */
    @Override
    public void CloneTo(Object destObject) {
        // Throws ClassCastException if destObject is not a Pair.
        copyTo((Pair) destObject);
    }
}
