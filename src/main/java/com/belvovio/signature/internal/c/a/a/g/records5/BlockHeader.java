/*
 * Record holding two RectangleF2 values and a count, plus an unsigned view of the record's high
 * byte; both rectangles go through copy() on every get and set, while the count is stored as
 * given.
 */
package com.belvovio.signature.internal.c.a.a.g.records5;

import com.belvovio.signature.internal.drawing.text.RectangleF2;

public final class BlockHeader extends BaseRecord {
    public BlockHeader(BaseRecord2 o) {
        super(o);
    }

    /**
     * Masking with 0xFF gives a result from 0 to 255, so a high byte of -1 comes back as 255.
     */
    public int readUnsignedByte() {
        return getHighByte() & 0xFF;
    }

    private RectangleF2 start = new RectangleF2();
    public RectangleF2 getStart() { return start.copy(); }
    public void setStart(RectangleF2 value) { start = value.copy(); }

    private RectangleF2 end = new RectangleF2();
    public RectangleF2 getEnd() { return end.copy(); }
    public void setEnd(RectangleF2 value) { end = value.copy(); }

    private int count;
    public int getCount() { return count; }
    public void setCount(int value) { count = value; }
}
