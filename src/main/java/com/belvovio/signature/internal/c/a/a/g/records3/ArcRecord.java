/*
 * Holds an arc record's origin rectangle, start and sweep angles, and a Polygon style. It is built
 * either around an existing BaseRecord or from the value 71 passed to the superclass.
 */
package com.belvovio.signature.internal.c.a.a.g.records3;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.core.records.Polygon;

public final class ArcRecord extends BaseRecordB {
    /**
     * Created with the record and never reassigned, so getOrigin always returns this same live
     * object, not a copy.
     */
    private Rectangle2 origin = new Rectangle2();
    private int startAngle;
    private int sweepAngle;
    /**
     * Null until setStyle is called.
     */
    private Polygon style;

    public ArcRecord(BaseRecord record) {
        super(record);
    }

    public ArcRecord() {
        super(71);
    }

    public Rectangle2 getOrigin() {
        return this.origin;
    }

    public void copyOriginTo(Rectangle2 rectangle) {
        // Calls the argument's copyTo with the stored origin, so whatever that method does, it
        // works on this record's rectangle.
        rectangle.copyTo(this.origin);
    }

    public int getStartAngle() {
        return this.startAngle;
    }

    public void setStartAngle(int startAngle) {
        this.startAngle = startAngle;
    }

    public int getSweepAngle() {
        return this.sweepAngle;
    }

    public void setSweepAngle(int sweepAngle) {
        this.sweepAngle = sweepAngle;
    }

    public Polygon getStyle() {
        return this.style;
    }

    public void setStyle(Polygon style) {
        this.style = style;
    }
}
