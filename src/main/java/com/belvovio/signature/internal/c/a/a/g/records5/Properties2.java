/*
 * Entry record whose constructor starts the flag word at 0x401A, with flag 14 readable and
 * writable, the low byte value, an int, two RectangleF2 values and a count.
 */
package com.belvovio.signature.internal.c.a.a.g.records5;

import com.belvovio.signature.internal.drawing.text.RectangleF2;

public final class Properties2 extends BaseEntry {
    public Properties2(BaseRecord2 o) {
        super(o);
        setFlags((short)0x401A);
    }

    public boolean isEnabled() { return hasFlag(14); }
    /**
     * Writes through setFlag, so it changes the word set by the constructor.
     */
    public void setEnabled(boolean value) { setFlag(14, value); }

    public byte getCode() { return getLowByteValue(); }

    private int value;
    public int getValue() { return value; }
    public void setValue(int value) { this.value = value; }

    private RectangleF2 first = new RectangleF2();
    /**
     * getFirst and getSecond both return the stored instances without copy().
     */
    public RectangleF2 getFirst() { return first; }
    public void copyFirstTo(RectangleF2 target) { target.copyTo(first); }

    private RectangleF2 second = new RectangleF2();
    public RectangleF2 getSecond() { return second; }
    public void copySecondTo(RectangleF2 target) { target.copyTo(second); }

    private int count;
    public int getCount() { return count; }
    public void setCount(int value) { count = value; }
}
