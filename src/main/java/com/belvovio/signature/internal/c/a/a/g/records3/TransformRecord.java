/*
 * Holds only a Rectangle2 header for a record built from a BaseRecord or built new with code 0x2B.
 * writeHeader passes the record's own header to value.copyTo, so that header object is never
 * replaced.
 */
package com.belvovio.signature.internal.c.a.a.g.records3;

import com.belvovio.signature.internal.drawing.text.Rectangle2;

public final class TransformRecord extends BaseRecordB {

    private Rectangle2 header = new Rectangle2();

    public TransformRecord(BaseRecord baseRecord) {
        super(baseRecord);
    }

    public TransformRecord() {
        super(0x2B);
    }

    public Rectangle2 getHeader() {
        return this.header;
    }

    public void writeHeader(Rectangle2 value) {
        value.copyTo(this.header);
    }
}
