/*
 * Holds mutable position and status values for one frame: long offsets, bounds, counters and a
 * marker, plus a Palette, a byte buffer, an int mode and four boolean flags. No method checks the
 * values or ties them to each other, so a setter accepts anything, for example an end below start
 * or a count that does not match the buffer length. Keeping the values consistent is left to the
 * callers.
 */
package com.belvovio.signature.internal.layout;

/**
 * The class is declared without public, so only classes in the layout package can create or use
 * it.
 */
class FrameState {
    private long offset;
    private Palette palette;
    private byte[] buffer;
    private long length;
    /**
     * The explicit 0 matches the default, so a new instance has tail, offset, start and end all at
     * 0.
     */
    private long tail = 0;
    private long start;
    private long end;
    private long stride;
    private long step;
    private long count;
    private int mode;
    private long marker;
    private boolean hasData;
    private boolean closed = false;
    private boolean dirty = false;
    /**
     * enabled is the only flag that starts true; hasData, closed and dirty start false until a
     * setter changes them.
     */
    private boolean enabled = true;

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public Palette getPalette() {
        return palette;
    }

    public void setPalette(Palette palette) {
        this.palette = palette;
    }

    public byte[] getBuffer() {
        return buffer;
    }

    /**
     * Stores the array itself rather than a copy, and getBuffer returns that same array, so writes
     * made through either reference change this state.
     */
    public void setBuffer(byte[] buffer) {
        this.buffer = buffer;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public long getStride() {
        return stride;
    }

    public void setStride(long stride) {
        this.stride = stride;
    }

    public long getStep() {
        return step;
    }

    public void setStep(long step) {
        this.step = step;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public long getMarker() {
        return marker;
    }

    public void setMarker(long marker) {
        this.marker = marker;
    }

    public boolean hasData() {
        return hasData;
    }

    public void setHasData(boolean hasData) {
        this.hasData = hasData;
    }

    public boolean isClosed() {
        return closed;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public long getTail() {
        return tail;
    }

    public void setTail(long tail) {
        this.tail = tail;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }
}
