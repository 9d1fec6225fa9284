/*
 * Each getter prefers the linked ComponentRef's offset. It falls back to its stored int only when
 * that reference is null.
 */
package com.belvovio.signature.internal.c.a.pd.internal.dib;

/**
 * Two offsets, each taken from its linked component when one is set.
 */
public class OffsetPair extends RecordBase {

    private ComponentRef second;
    private int secondOffset;
    private ComponentRef first;
    private int firstOffset;

    public OffsetPair() {
    }

    public OffsetPair(ComponentRef first, ComponentRef second) {
        this.first = first;
        this.second = second;
    }

    public int getFirstOffset() {
        return this.first != null ? this.first.getOffset() : this.firstOffset;
    }

    /**
     * Has no visible effect while first is non-null, because getFirstOffset then reads the
     * component instead.
     */
    public void setFirstOffset(int value) {
        this.firstOffset = value;
    }

    public int getSecondOffset() {
        return this.second != null ? this.second.getOffset() : this.secondOffset;
    }

    /**
     * Likewise ignored by getSecondOffset whenever second is set.
     */
    public void setSecondOffset(int value) {
        this.secondOffset = value;
    }
}
