/*
 * Uses the same offset lookup as OffsetPair: each getter returns the linked ComponentRef's offset
 * when that reference is set, and the stored int otherwise. It adds a minimum and a maximum short,
 * both stored unchecked, so nothing keeps min at or below max.
 */
package com.belvovio.signature.internal.c.a.pd.internal.dib;

public class RangePair extends RecordBase {
    private ComponentRef second;
    private int secondOffset;
    private ComponentRef first;
    private int firstOffset;
    private short minValue;
    private short maxValue;

    public RangePair() {
    }

    public RangePair(ComponentRef first, ComponentRef second) {
        this.first = first;
        this.second = second;
    }

    public int getFirstOffset() {
        return this.first != null ? this.first.getOffset() : this.firstOffset;
    }

    /**
     * Only read while first is null. With a component linked, this value is kept but ignored.
     */
    public void setFirstOffset(int value) {
        this.firstOffset = value;
    }

    public int getSecondOffset() {
        return this.second != null ? this.second.getOffset() : this.secondOffset;
    }

    /**
     * Same fallback rule for the second side.
     */
    public void setSecondOffset(int value) {
        this.secondOffset = value;
    }

    public short getMinValue() {
        return this.minValue;
    }

    public void setMinValue(short value) {
        this.minValue = value;
    }

    public short getMaxValue() {
        return this.maxValue;
    }

    public void setMaxValue(short value) {
        this.maxValue = value;
    }
}
