/*
 * Holds a Rectangle2 header and a Point2 array for a record built from a BaseRecord or built new.
 * The header object is never replaced, because writeHeader passes it to value.copyTo.
 */
package com.belvovio.signature.internal.c.a.a.g.records3;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;

public final class ItemRecordE extends BaseRecordB {

    private Rectangle2 header = new Rectangle2();
    private Point2[] items;

    public ItemRecordE(BaseRecord baseRecord) {
        super(baseRecord);
    }

    /**
     * A new record gets code 0x06, and its items stay null until setItems stores an array by
     * reference.
     */
    public ItemRecordE() {
        super(0x06);
    }

    public Rectangle2 getHeader() {
        return this.header;
    }

    public void writeHeader(Rectangle2 value) {
        value.copyTo(this.header);
    }

    public Point2[] getItems() {
        return this.items;
    }

    public void setItems(Point2[] value) {
        this.items = value;
    }
}
