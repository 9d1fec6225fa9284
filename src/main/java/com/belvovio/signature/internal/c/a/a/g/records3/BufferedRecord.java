/*
 * Keeps one Point2 buffer created with the record on an AbstractHeaderRecord; getBuffer returns
 * that live object, and copyBufferInto hands it to the argument's copyTo.
 */
package com.belvovio.signature.internal.c.a.a.g.records3;

import com.belvovio.signature.internal.drawing.text.Point2;

public final class BufferedRecord extends AbstractHeaderRecord {
    private Point2 buffer = new Point2();

    public BufferedRecord(BaseRecord baseRecord) {
        super(baseRecord);
    }

    public BufferedRecord() {
        super(26);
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
