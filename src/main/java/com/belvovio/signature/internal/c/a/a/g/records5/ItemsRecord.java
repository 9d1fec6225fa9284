/*
 * Entry record exposing flags 14 and 11 and the low byte value alongside a PointF2 array.
 */
package com.belvovio.signature.internal.c.a.a.g.records5;

import com.belvovio.signature.internal.drawing.text.PointF2;

public final class ItemsRecord extends BaseEntry {
    public ItemsRecord(BaseRecord2 o) {
        super(o);
    }

    public boolean isCompact() { return hasFlag(14); }
    public boolean isHidden() { return hasFlag(11); }

    /**
     * Returns getLowByteValue() and consumes no input.
     */
    public byte readByte() { return getLowByteValue(); }

    /**
     * Null until setItems is called; the reference is kept as passed.
     */
    private PointF2[] items;
    public PointF2[] getItems() { return items; }
    public void setItems(PointF2[] value) { items = value; }
}
