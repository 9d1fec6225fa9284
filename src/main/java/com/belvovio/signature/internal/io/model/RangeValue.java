/*
 * Holds a min/max double pair, both starting at zero, and a timestamp starting at Long.MIN_VALUE.
 */
package com.belvovio.signature.internal.io.model;

public class RangeValue {

    public long timestamp;

    public double minValue;

    public double maxValue;

    public RangeValue() {
        this.timestamp = Long.MIN_VALUE;
    }
}
