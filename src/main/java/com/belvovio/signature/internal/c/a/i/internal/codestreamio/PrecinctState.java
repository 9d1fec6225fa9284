/*
 * Holds a ByteAccessor and seven long positions and counts, and can be returned to its freshly
 * constructed state with reset so one instance can be reused.
 */
package com.belvovio.signature.internal.c.a.i.internal.codestreamio;

import com.belvovio.signature.internal.buffer2.ByteAccessor;

public class PrecinctState {
    private ByteAccessor colorModel;

    public ByteAccessor getColorModel() {
        return colorModel;
    }

    public void setColorModel(ByteAccessor value) {
        colorModel = value;
    }

    private long offset;

    public long getOffset() {
        return offset;
    }

    public void setOffset(long value) {
        offset = value;
    }

    private long length;

    public long getLength() {
        return length;
    }

    public void setLength(long value) {
        length = value;
    }

    private long start;

    public long getStart() {
        return start;
    }

    public void setStart(long value) {
        start = value;
    }

    private long end;

    public long getEnd() {
        return end;
    }

    public void setEnd(long value) {
        end = value;
    }

    private long tail;

    public long getTail() {
        return tail;
    }

    public void setTail(long value) {
        tail = value;
    }

    private long head;

    public long getHead() {
        return head;
    }

    public void setHead(long value) {
        head = value;
    }

    private long count;

    public long getCount() {
        return count;
    }

    public void setCount(long value) {
        count = value;
    }

    public PrecinctState() {
    }

    /**
     * Zeroes all seven longs and drops the color model reference, matching the defaults of a new
     * instance; each chained assignment such as start = end = 0 sets both fields to zero.
     */
    public void reset() {
        offset = 0;
        // Clearing colorModel lets the accessor be collected if nothing else holds it, and
        // getColorModel returns null until a new one is set.
        colorModel = null;
        start = end = 0;
        length = tail = 0;
        head = count = 0;
    }
}
