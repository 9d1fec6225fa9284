/*
 * Describes a window onto a shared DataBuffer2 by an offset and a length limit. Subclasses map
 * their own positions to buffer positions with toBufferOffset and trim request lengths with
 * clampLength, and child segments share the parent's buffer and start relative to its offset.
 */
package com.belvovio.signature.internal.c.a.s.internal.buffers;

import com.belvovio.signature.internal.compat.ms.System.MathUtil;

public abstract class BufferSegment {
    public DataBuffer2 buffer;
    private int offset;
    /**
     * The maximum int value stands for no limit, so length and capacity then follow the buffer
     * alone.
     */
    private int limit = 2147483647;


    protected BufferSegment(DataBuffer2 buffer) {
        if (buffer.getLength() == 0) {
        }

        this.buffer = buffer;
    }

    protected BufferSegment(BufferSegment segment, int start, int length) {
        this(segment.buffer);
        setRange(segment.offset + start, length);
    }

    protected BufferSegment(BufferSegment segment, int start) {
        this(segment.buffer);
        // An unlimited parent gives an unlimited child; otherwise the child keeps what remains
        // after start, e.g. parent limit 100 and start 30 give 70.
        setRange(segment.offset + start, (segment.limit == 2147483647) ? 2147483647 : segment.limit - start);
    }

    /**
     * Returns false without changing anything if the range passes the current capacity or either
     * argument is negative.
     */
    public final boolean setRange(int offset, int length) {
        if ((offset + length) > getCapacity() || offset < 0 || length < 0)
            return false;

        this.offset += offset;
        limit = length;
        return true;
    }

    public final int getLength() {
        return MathUtil.min(buffer.getLength() - offset, limit);
    }

    public final int getCapacity() {
        return MathUtil.min(buffer.getCapacity() - offset, limit);
    }

    protected final int toBufferOffset(int offset){
        return offset + this.offset;
    }

    protected final int clampLength(int offset, int length){
        return MathUtil.min(length, limit - offset);
    }
}
