/*
 * Holds a Point2 called bounds together with an integer width and height. The only constructor
 * wraps an existing BaseRecord.
 */
package com.belvovio.signature.internal.c.a.a.g.records3;

import com.belvovio.signature.internal.drawing.text.Point2;

public final class BoundsRecord extends BaseRecordB {
    /**
     * Never reassigned, so getBounds always returns this one live object.
     */
    private Point2 bounds = new Point2();
    private int width;
    private int height;

    public BoundsRecord(BaseRecord record) {
        super(record);
    }

    public Point2 getBounds() {
        return this.bounds;
    }

    public void copyBoundsTo(Point2 point) {
        // Calls the argument's copyTo with the stored bounds point.
        point.copyTo(this.bounds);
    }

    public int getWidth() {
        return this.width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return this.height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
