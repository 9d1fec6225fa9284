/*
 * Plain mutable holder for a count and a ratio with no validation; Coordinates extends it to add
 * two more integers.
 */
package com.belvovio.signature.internal.raster2;

class Metrics {
    private int count;

    private double ratio;

    public final int getCount() {
        return count;
    }

    public final void setCount(int value) {
        count = value;
    }

    public final double getRatio() {
        return ratio;
    }

    public final void setRatio(double value) {
        ratio = value;
    }
}
