/*
 * Holds a left, top, right and bottom rectangle as ints, a minTime and maxTime pair, a checksum
 * and an array of StreamInfo cells that the constructor fills with three fresh objects.
 */
package com.belvovio.signature.internal.c.a.i.internal.model;

public class Frame {
    private StreamInfo[] cells;
    private int left;
    private int top;
    private int right;
    private int bottom;
    /**
     * minTime and maxTime are set separately, and no setter keeps them in order.
     */
    private long minTime;
    private long maxTime;
    private long checksum;

    public int getLeft() {
        return left;
    }

    public void setLeft(int value) {
        left = value;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int value) {
        top = value;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int value) {
        right = value;
    }

    public int getBottom() {
        return bottom;
    }

    public void setBottom(int value) {
        bottom = value;
    }

    public long getMinTime() {
        return minTime;
    }

    public void setMinTime(long value) {
        minTime = value;
    }

    public long getMaxTime() {
        return maxTime;
    }

    public void setMaxTime(long value) {
        maxTime = value;
    }

    public long getChecksum() {
        return checksum;
    }

    public void setChecksum(long value) {
        checksum = value;
    }

    /**
     * Returns the live array, so replacing an element through it changes this frame.
     */
    public StreamInfo[] getCells() {
        return cells;
    }

    /**
     * Replaces the array wholesale; a caller may pass a length other than three, or null, and the
     * default cells are not re-created.
     */
    public void setCells(StreamInfo[] value) {
        cells = value;
    }

    /**
     * Starts with exactly three non-null StreamInfo objects, so callers can use cells 0 to 2
     * without a null check.
     */
    public Frame() {
        cells = new StreamInfo[3];
        for (int n = 0; n < 3; n++) {
            cells[n] = new StreamInfo();
        }
    }
}
