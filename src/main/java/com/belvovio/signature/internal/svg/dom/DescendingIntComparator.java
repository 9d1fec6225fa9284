package com.belvovio.signature.internal.svg.dom;

import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;

import java.util.Comparator;

/**
 * Compares two integers, so that elements will be sorted in descending order.
 */
public class DescendingIntComparator implements Comparator {

    /**
     * Compares x and y (the order of the parameters is reversed).
     *
     * @param x First integer.
     * @param y Second integer.
     * @return An integer that indicates the relative values of y and x.
     */
    final public int compareDescending(Integer x, Integer y) {
        // The arguments are swapped so that larger values sort first: compare(1, 2) behaves like
        // comparing 2 with 1.
        return Int32Helper.compare(y, x);
    }

    @Override
    public int compare(Object o1, Object o2) {
        // Arguments that are not Integer fail this cast with ClassCastException.
        return compareDescending((Integer) o1, (Integer) o2);
    }
}
