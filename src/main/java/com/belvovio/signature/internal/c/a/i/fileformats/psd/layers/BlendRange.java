/*
 * Holds a mutable pair of int values, source and destination, read and written through plain
 * accessors with no range checks.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.layers;

/**
 * Represents blend range.
 */
public final class BlendRange {
    /**
     * int - Source range
     */
    private int source;
    /**
     * int - Destination range
     */
    private int destination;

    /**
     * Both values stay 0 until set.
     */
    public int getSource() {
        return this.source;
    }

    public void setSource(int value) {
        this.source = value;
    }

    public int getDestination() {
        return this.destination;
    }

    public void setDestination(int value) {
        this.destination = value;
    }
}
