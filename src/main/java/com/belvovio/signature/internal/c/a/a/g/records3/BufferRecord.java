/*
 * Keeps one Point2 buffer created with the record; getBuffer returns that live object, and
 * copyBufferInto hands it to the argument's copyTo.
 */
package com.belvovio.signature.internal.c.a.a.g.records3;

import com.belvovio.signature.internal.drawing.text.Point2;

public final class BufferRecord extends BaseRecord {
    private Point2 buffer = new Point2();

    public BufferRecord(BaseRecord baseRecord) {
        super(baseRecord);
    }

    public BufferRecord() {
        super(27);
    }

    public Point2 getBuffer() {
        return this.buffer;
    }

    /**
     * The buffer field is not reassigned here, so references from getBuffer keep pointing at this
     * record's buffer afterwards.
     */
    public void copyBufferInto(Point2 point) {
        point.copyTo(this.buffer);
    }
}
