/*
 * Holds an origin rectangle, integer flags, float x and y values and a TextRecord area. It is
 * built either around an existing BaseRecord or from the value 83 passed to the superclass.
 */
package com.belvovio.signature.internal.c.a.a.g.records3;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.core.records.TextRecord;

public final class EllipseRecord extends BaseRecordB {
    /**
     * Created with the record and never reassigned, so getOrigin always returns this same live
     * object.
     */
    private Rectangle2 origin = new Rectangle2();
    private int flags;
    private float x;
    private float y;
    /**
     * Null until setArea is called, while x, y and flags start at zero.
     */
    private TextRecord area;

    public EllipseRecord(BaseRecord record) {
        super(record);
    }

    public EllipseRecord() {
        super(83);
    }

    public Rectangle2 getOrigin() {
        return this.origin;
    }

    public void copyOriginTo(Rectangle2 rectangle) {
        rectangle.copyTo(this.origin);
    }

    public int getFlags() {
        return this.flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public float getX() {
        return this.x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return this.y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public TextRecord getArea() {
        return this.area;
    }

    public void setArea(TextRecord area) {
        this.area = area;
    }
}
