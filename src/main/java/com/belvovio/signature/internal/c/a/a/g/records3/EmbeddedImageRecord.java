/*
 * Holds a Rectangle2 header, a Point2 array and a byte array for a record that can only be built
 * from an existing BaseRecord. The header object is never replaced, because writeHeader passes it
 * to value.copyTo. The items and data are stored by reference and stay null until they are set.
 */
package com.belvovio.signature.internal.c.a.a.g.records3;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;

public final class EmbeddedImageRecord extends BaseRecordB {

    private Rectangle2 header = new Rectangle2();
    private Point2[] items;
    private byte[] data;

    public EmbeddedImageRecord(BaseRecord baseRecord) {
        super(baseRecord);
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

    public byte[] getData() {
        return this.data;
    }

    public void setData(byte[] value) {
        this.data = value;
    }
}
