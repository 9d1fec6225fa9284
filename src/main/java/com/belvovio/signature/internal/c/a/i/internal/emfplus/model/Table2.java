/*
 * Holds a count and an array of Rectangle2 items; setItems does not update count, so the two can
 * differ.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfplus.model;

import com.belvovio.signature.internal.imaging.cache.Rectangle2;

public class Table2 extends ArgumentValue {
    private int count;
    private Rectangle2[] items;

    public final int getCount() {
        return count;
    }

    public final void setCount(int value) {
        count = value;
    }

    public final Rectangle2[] getItems() {
        return items;
    }

    public final void setItems(Rectangle2[] value) {
        items = value;
    }
}
