/*
 * Holds a final Rectangle2 buffer, a Polygon entry and an int code on BaseRecordB. It is built
 * from an existing record or with the fixed int 74.
 */
package com.belvovio.signature.internal.c.a.a.g.records3;

import com.belvovio.signature.internal.drawing.text.core.records.Polygon;
import com.belvovio.signature.internal.drawing.text.Rectangle2;

public final class TrailerRecord extends BaseRecordB {
    private final Rectangle2 buffer = new Rectangle2();
    private Polygon entry;
    private int code;

    public TrailerRecord(BaseRecord baseRecord) {
        super(baseRecord);
    }

    public TrailerRecord() {
        super(74);
    }

    public Rectangle2 getBuffer() {
        return this.buffer;
    }

    /**
     * The buffer object is not replaced; the argument's copyTo fills it, and getBuffer returns
     * that same live instance.
     */
    public void copyInto(Rectangle2 rectangle2) {
        rectangle2.copyTo(this.buffer);
    }

    /**
     * getCode3 and setCode2 share the code field; the differing suffixes do not mean different
     * values.
     */
    public int getCode3() {
        return this.code;
    }

    public void setCode2(int value) {
        this.code = value;
    }

    public Polygon getEntry() {
        return this.entry;
    }

    public void setEntry(Polygon polygon) {
        this.entry = polygon;
    }
}
