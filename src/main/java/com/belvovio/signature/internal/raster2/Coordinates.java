/*
 * Holds a pair of integers, first and second, on top of the count and ratio inherited from
 * Metrics; the setters store values without checks.
 */
package com.belvovio.signature.internal.raster2;

class Coordinates extends Metrics {
    private int first;

    private int second;

    public final int getFirst() {
        return first;
    }

    public final void setFirst(int value) {
        first = value;
    }

    public final int getSecond() {
        return second;
    }

    public final void setSecond(int value) {
        second = value;
    }
}
