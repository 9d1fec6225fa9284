/*
 * Block record reading two values out of its attributes and holding a Rectangle2 array.
 */
package com.belvovio.signature.internal.c.a.a.g.records5;

import com.belvovio.signature.internal.drawing.text.Rectangle2;

public final class Table2 extends BaseBlock {
    public Table2(BaseRecord2 o) {
        super(o);
    }

    public boolean isHighBitSet() { return (getAttributes() & 0x80) > 0; }

    /**
     * Masks off bit 15, so attributes of -1 give 32767, and isHighBitSet, which tests 0x80, is
     * also true.
     */
    public short getValue() { return (short)(getAttributes() & 0x7FFF); }

    private Rectangle2[] items;
    public Rectangle2[] getItems() { return items; }
    public void setItems(Rectangle2[] value) { items = value; }
}
