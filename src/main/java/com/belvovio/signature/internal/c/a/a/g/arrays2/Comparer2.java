package com.belvovio.signature.internal.c.a.a.g.arrays2;

import com.belvovio.signature.internal.runtime.ported.core.common.BaseFilter;

/**
 * Base class for comparers of two values of type T
 *
 */
public abstract class Comparer2<T> extends BaseFilter {
    /**
     * Compares two objects and returns a value indicating whether one is less than, equal to, or
     * greater than the other.
     *
     * @param x The first object to compare
     * @param y The second object to compare
     * @return A signed integer that indicates the relative values of x and y.
     */
    public abstract int compare(T x, T y);
}
