/*
 * Mutable record grouping two int fields, several long positions and counts, a boolean and two
 * arrays, with one plain getter and setter per field and toString delegated to
 * ObjectDescriber.describeFields. Nothing ties the fields together: the setters assign without
 * validation, so keeping start, end, position, limit and count consistent is left to callers.
 */
package com.belvovio.signature.internal.c.a.pd.internal.records2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers2.ObjectDescriber;

public class FrameData implements Record {
    private int kind;
    private int depth;
    /**
     * Long offsets and sizes allow values beyond the int range, and nothing rejects negatives.
     */
    private long offset;
    private long length;
    private boolean compressed;
    private long start;
    private long end;
    private long position;
    private long limit;
    private long count;
    /**
     * Stored by reference; the getter hands out the same array, so callers share it and can change
     * its contents.
     */
    private int[] indices;
    /**
     * Shared with callers the same way as the index array, and null until set.
     */
    private byte[] bytes;

    public final int getKind() {
        return kind;
    }

    public final void setKind(int value) {
        kind = value;
    }

    public final int getDepth() {
        return depth;
    }

    public final void setDepth(int value) {
        depth = value;
    }

    public final long getOffset() {
        return offset;
    }

    public final void setOffset(long value) {
        offset = value;
    }

    public final long getLength() {
        return length;
    }

    public final void setLength(long value) {
        length = value;
    }

    public final boolean isCompressed() {
        return compressed;
    }

    public final void setCompressed(boolean value) {
        compressed = value;
    }

    public final long getStart() {
        return start;
    }

    public final void setStart(long value) {
        start = value;
    }

    public final long getEnd() {
        return end;
    }

    public final void setEnd(long value) {
        end = value;
    }

    public final long getPosition() {
        return position;
    }

    public final void setPosition(long value) {
        position = value;
    }

    public final long getLimit() {
        return limit;
    }

    public final void setLimit(long value) {
        limit = value;
    }

    public final long getCount() {
        return count;
    }

    public final void setCount(long value) {
        count = value;
    }

    public final int[] getIndices() {
        return indices;
    }

    /**
     * Keeps the caller's array, not a copy.
     */
    public final void setIndices(int[] value) {
        indices = value;
    }

    public final byte[] getBytes() {
        return bytes;
    }

    public final void setBytes(byte[] value) {
        bytes = value;
    }

    @Override
    public String toString() {
        return ObjectDescriber.describeFields(this);
    }
}
