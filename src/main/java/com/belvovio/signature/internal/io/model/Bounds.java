/*
 * Mutable pair of int positions with no validation; the block writer uses getEnd() as its header
 * byte count.
 */
package com.belvovio.signature.internal.io.model;

public class Bounds {

    private int start;

    private int end;

    public final int getStart() {
        return start;
    }

    public final void setStart(int value) {
        start = value;
    }

    public final int getEnd() {
        return end;
    }

    public final void setEnd(int value) {
        end = value;
    }
}
