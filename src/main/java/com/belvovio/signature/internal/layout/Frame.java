/*
 * Reusable cursor over a ByteBuffer2, holding an offset, size, count, flags, mark, limit and index
 * as longs beside the buffer reference. The accessors only store and return values and do not
 * enforce any relation such as offset within size or index below limit. reset returns the frame to
 * its freshly built state so one instance can be reused for another buffer.
 */
package com.belvovio.signature.internal.layout;

import com.belvovio.signature.internal.buffer.ByteBuffer2;

public class Frame {
    public ByteBuffer2 getSource() {
        return source;
    }

    public void setSource(ByteBuffer2 value) {
        this.source = value;
    }

    public long getOffset() {
        return offset;
    }

    public void setOffset(long value) {
        this.offset = value;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long value) {
        this.size = value;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long value) {
        this.count = value;
    }

    public long getFlags() {
        return flags;
    }

    public void setFlags(long value) {
        this.flags = value;
    }

    public long getMark() {
        return mark;
    }

    public void setMark(long value) {
        this.mark = value;
    }

    public long getLimit() {
        return limit;
    }

    public void setLimit(long value) {
        this.limit = value;
    }

    public long getIndex() {
        return this.index;
    }

    public void setIndex(long value) {
        this.index = value;
    }

    /**
     * Zeroes all seven long fields and drops the buffer reference, so getSource returns null until
     * setSource is called again.
     */
    public void reset() {
        this.offset = 0;
        this.source = null;
        this.flags = 0;

        this.mark = 0;
        this.index = 0;
        this.limit = 0;

        this.size = 0;
        this.count = 0;
    }

    private ByteBuffer2 source;
    private long offset;
    private long size;
    private long count;
    private long flags;
    private long mark;
    private long limit;
    private long index;
}
