/*
 * Holds an index kept in the unsigned 32-bit range, together with a weight and a start and end
 * pair.
 */
package com.belvovio.signature.internal.c.a.i.internal.model;

public class Sample {
    private long index;
    private double weight;
    private long start;
    private long end;

    public long getIndex() {
        return index & 0xFFFFFFFFL;
    }

    public void setIndex(long value) {
        // Masks to the low 32 bits, so setIndex(-1) stores 4294967295 and setIndex(0x100000005L)
        // stores 5.
        index = value & 0xFFFFFFFFL;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double value) {
        weight = value;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long value) {
        start = value;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long value) {
        end = value;
    }
}
