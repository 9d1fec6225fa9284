/*
 * Mutable value holder of two float bounds, a count, a flag and an index, filled either field by
 * field or through the five-argument constructor. toString delegates to
 * ObjectDescriber.describeFields. Unlike the other records here, it does not implement Record.
 */
package com.belvovio.signature.internal.c.a.pd.internal.records2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers2.ObjectDescriber;

public class Span {
    private float start;
    private float end;
    private int count;
    private boolean flag;
    private int index;

    public Span() {
    }

    /**
     * Assigns all five fields as given; a start greater than end or a negative count is not
     * rejected.
     */
    public Span(float start, float end, int count, boolean flag, int index) {
        this.start = start;
        this.end = end;
        this.count = count;
        this.flag = flag;
        this.index = index;
    }

    public final float getStart() {
        return start;
    }

    public final void setStart(float value) {
        start = value;
    }

    public final float getEnd() {
        return end;
    }

    public final void setEnd(float value) {
        end = value;
    }

    public final int getCount() {
        return count;
    }

    public final void setCount(int value) {
        count = value;
    }

    public final boolean isFlag() {
        return flag;
    }

    public final void setFlag(boolean value) {
        flag = value;
    }

    public final int getIndex() {
        return index;
    }

    public final void setIndex(int value) {
        index = value;
    }

    @Override
    public String toString() {
        return ObjectDescriber.describeFields(this);
    }
}
