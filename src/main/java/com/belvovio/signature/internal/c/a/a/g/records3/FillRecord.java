/*
 * Holds a Rectangle2 header and a Point2 array, and extends BaseRecord directly, so the copy
 * constructor takes both size and code from the source. The header object is never replaced,
 * because writeHeader passes it to value.copyTo.
 */
package com.belvovio.signature.internal.c.a.a.g.records3;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;

public final class FillRecord extends BaseRecord {

    private Rectangle2 header = new Rectangle2();
    private Point2[] items;

    public FillRecord(BaseRecord baseRecord) {
        super(baseRecord);
    }

    /**
     * Code 0x58 goes straight to BaseRecord, which leaves size at zero, and items stay null.
     */
    public FillRecord() {
        super(0x58);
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
