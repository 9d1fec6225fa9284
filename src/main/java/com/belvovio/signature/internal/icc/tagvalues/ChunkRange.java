/*
 * Describes a range on top of an IntPairRecord: IntSize2 start and end values plus an int count
 * and an int offset. Each field has a plain getter and setter. No field is checked against
 * another, so count and offset need not agree with start and end.
 */
package com.belvovio.signature.internal.icc.tagvalues;

import com.belvovio.signature.internal.bitmap3.IntSize2;
import com.belvovio.signature.internal.core.api.slides.internal.records.IntPairRecord;

public class ChunkRange extends IntPairRecord {
    public ChunkRange(IntPairRecord source) {
        super(source);
    }

    private IntSize2 start;

    public final IntSize2 getStart() {
        return start;
    }

    public final void setStart(IntSize2 value) {
        start = value;
    }

    private IntSize2 end;

    public final IntSize2 getEnd() {
        return end;
    }

    public final void setEnd(IntSize2 value) {
        end = value;
    }

    private int count;

    public final int getCount() {
        return count;
    }

    public final void setCount(int value) {
        count = value;
    }

    private int offset;

    public final int getOffset() {
        return offset;
    }

    public final void setOffset(int value) {
        offset = value;
    }
}
