/*
 * Mutable triple of int minimum, maximum and count, with no check that minimum does not exceed
 * maximum. PageEntryCopy duplicates all three through these setters.
 */
package com.belvovio.signature.internal.c.a.a.g.model;

public class PageEntry {
    private int minimum;

    public int getMinimum() {
        return minimum;
    }

    public void setMinimum(int value) {
        minimum = value;
    }

    private int maximum;

    public int getMaximum() {
        return maximum;
    }

    public void setMaximum(int value) {
        maximum = value;
    }

    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int value) {
        count = value;
    }
}
