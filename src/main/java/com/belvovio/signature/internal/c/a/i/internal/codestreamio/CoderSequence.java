/*
 * Groups an index, an offset, a count, a length and a position with an array of
 * ArithmeticCoderState objects, as a plain holder with no behaviour of its own.
 */
package com.belvovio.signature.internal.c.a.i.internal.codestreamio;

public class CoderSequence {
    private int index;

    public int getIndex() {
        return index;
    }

    public void setIndex(int value) {
        index = value;
    }

    private long offset;

    public long getOffset() {
        return offset;
    }

    public void setOffset(long value) {
        offset = value;
    }

    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int value) {
        count = value;
    }

    private long length;

    public long getLength() {
        return length;
    }

    public void setLength(long value) {
        length = value;
    }

    private long position;

    public long getPosition() {
        return position;
    }

    public void setPosition(long value) {
        position = value;
    }

    /**
     * coders stays null after construction until setCoders runs, and nothing here ties count to
     * coders.length, so callers must not assume the two agree.
     */
    private ArithmeticCoderState[] coders;

    public ArithmeticCoderState[] getCoders() {
        return coders;
    }

    public void setCoders(ArithmeticCoderState[] value) {
        coders = value;
    }

    public CoderSequence() {
    }
}
