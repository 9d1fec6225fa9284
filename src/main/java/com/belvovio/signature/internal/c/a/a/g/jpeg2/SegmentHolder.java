/*
 * Holds a fixed-length array of ShortTable slots sized at construction; slots start null and the
 * whole array can be replaced.
 */
package com.belvovio.signature.internal.c.a.a.g.jpeg2;

public class SegmentHolder {
    private ShortTable[] segments;

    public SegmentHolder(int segmentsCount) {
        segments = new ShortTable[segmentsCount];
    }

    public ShortTable[] getSegments() {
        return segments;
    }

    public void setSegments(ShortTable[] value) {
        segments = value;
    }
}
