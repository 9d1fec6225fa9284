/*
 * Holds a mutable bundle of long positions and sizes, a counter, a bit count and four long arrays,
 * with no logic beyond getters and setters. The constructor pre-sizes the four arrays through the
 * shared allocator, so a new instance has no null arrays unless a setter later stores null.
 * Getters hand out the stored array references themselves, so a caller that writes into one
 * changes it for every other holder of this object. No field checks ranges or any order between
 * values; keeping them consistent is left to the callers that fill them in.
 */
package com.belvovio.signature.internal.c.a.i.internal.codestreamio;

import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.AllocatorFactory;

public class ArithmeticCoderState {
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

    private long head;

    public long getHead() {
        return head;
    }

    public void setHead(long value) {
        head = value;
    }

    private long tail;

    public long getTail() {
        return tail;
    }

    public void setTail(long value) {
        tail = value;
    }

    private long base;

    public long getBase() {
        return base;
    }

    public void setBase(long value) {
        base = value;
    }

    private long limit;

    public long getLimit() {
        return limit;
    }

    public void setLimit(long value) {
        limit = value;
    }

    private long mark;

    public long getMark() {
        return mark;
    }

    public void setMark(long value) {
        mark = value;
    }

    private long pos;

    public long getPos() {
        return pos;
    }

    public void setPos(long value) {
        pos = value;
    }

    /**
     * Each array getter returns the live field and each setter replaces the reference without
     * copying, so after a set the array length follows the caller's array rather than the
     * constructor's.
     */
    private long[] contexts;

    public long[] getContexts() {
        return contexts;
    }

    public void setContexts(long[] value) {
        contexts = value;
    }

    private long[] states;

    public long[] getStates() {
        return states;
    }

    public void setStates(long[] value) {
        states = value;
    }

    private long counter;

    public long getCounter() {
        return counter;
    }

    public void setCounter(long value) {
        counter = value;
    }

    private int bits;

    public int getBits() {
        return bits;
    }

    public void setBits(int value) {
        bits = value;
    }

    private long[] prefixes;

    public long[] getPrefixes() {
        return prefixes;
    }

    public void setPrefixes(long[] value) {
        prefixes = value;
    }

    private long[] suffixes;

    public long[] getSuffixes() {
        return suffixes;
    }

    public void setSuffixes(long[] value) {
        suffixes = value;
    }

    public ArithmeticCoderState() {
        // Allocates contexts and states with 97 elements each and prefixes and suffixes with 33
        // each; each cast to long[] throws ClassCastException if the allocator returns a different
        // array type.
        contexts = (long[]) AllocatorFactory.getAllocator(1).createArray(long.class, 97L);
        states = (long[]) AllocatorFactory.getAllocator(1).createArray(long.class, 97L);
        prefixes = (long[]) AllocatorFactory.getAllocator(1).createArray(long.class, 33L);
        suffixes = (long[]) AllocatorFactory.getAllocator(1).createArray(long.class, 33L);
    }
}
