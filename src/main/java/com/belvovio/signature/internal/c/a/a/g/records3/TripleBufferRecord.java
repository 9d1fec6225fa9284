/*
 * Holds one Rectangle2 and two Point2 buffers. All three are created with the record and final, so
 * each getter returns the same live object for the record's lifetime. The copy methods hand the
 * matching buffer to the argument's copyTo, and mutating a returned buffer changes the record.
 */
package com.belvovio.signature.internal.c.a.a.g.records3;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;

public final class TripleBufferRecord extends BaseRecordB {
    private final Rectangle2 buffer = new Rectangle2();
    private final Point2 first = new Point2();
    private final Point2 second = new Point2();

    public TripleBufferRecord(BaseRecord record) {
        super(record);
    }

    public TripleBufferRecord() {
        super(47);
    }

    public Rectangle2 getBuffer() {
        return this.buffer;
    }

    public void copyInto(Rectangle2 rectangle2) {
        rectangle2.copyTo(this.buffer);
    }

    public Point2 getFirst() {
        return this.first;
    }

    /**
     * first and second are separate objects, so filling one leaves the other unchanged.
     */
    public void copyFirstInto(Point2 point2) {
        point2.copyTo(this.first);
    }

    public Point2 getSecond() {
        return this.second;
    }

    public void copySecondInto(Point2 point2) {
        point2.copyTo(this.second);
    }
}
