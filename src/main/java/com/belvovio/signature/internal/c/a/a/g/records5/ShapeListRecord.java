/*
 * Holds an array of rectangles and a count beside a copied header, and reads closed and open flags
 * from bits 15 and 14 of attributes. Both flags can be set at once, since each is tested on its
 * own.
 */
package com.belvovio.signature.internal.c.a.a.g.records5;

import com.belvovio.signature.internal.drawing.text.RectangleF2;

public final class ShapeListRecord extends BaseEntry {
    private RectangleF2[] items;
    private int count;

    public ShapeListRecord(BaseRecord2 baseRecord) {
        super(baseRecord);
    }

    public boolean isClosed() {
        return this.hasFlag(15);
    }

    public boolean isOpen() {
        return this.hasFlag(14);
    }

    public int getCount() {
        return this.count;
    }

    /**
     * The count is not checked against items, so callers keep it in step with the array length
     * themselves.
     */
    public void setCount(int value) {
        this.count = value;
    }

    public RectangleF2[] getItems() {
        return this.items;
    }

    /**
     * Stores the array reference as given, which may be null.
     */
    public void setItems(RectangleF2[] value) {
        this.items = value;
    }
}
