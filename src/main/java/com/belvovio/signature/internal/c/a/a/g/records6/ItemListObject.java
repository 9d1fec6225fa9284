/*
 * Holds a short count and a Point2 array. The count is set on its own and is not derived from the
 * array length. The getter returns the stored array itself.
 */
package com.belvovio.signature.internal.c.a.a.g.records6;

import com.belvovio.signature.internal.drawing.text.Point2;

public class ItemListObject extends MetaObject2 {

    private short count;
    private Point2[] items;

    public short getCount() {
        return count;
    }

    public void setCount(short value) {
        count = value;
    }

    public Point2[] getItems() {
        return items;
    }

    public void setItems(Point2[] value) {
        items = value;
    }
}
