/*
 * Holds a Rectangle2 header, an int kind, two float scales and a TextRecord array for a record
 * built from a BaseRecord or built new with code 0x61. The header object is never replaced,
 * because writeHeader passes it to value.copyTo, and the other fields are plain stores.
 */
package com.belvovio.signature.internal.c.a.a.g.records3;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.core.imaging.drawing.graphics.text.TextRecord;

public final class PointRecordB extends BaseRecordB {

    private Rectangle2 header = new Rectangle2();
    /**
     * Kind and both scales read as 0 and 0.0f until their setters run.
     */
    private int kind;
    private float scaleX;
    private float scaleY;
    /**
     * Stays null until setPoints, which keeps the caller's array, so later element changes show
     * through getPoints.
     */
    private TextRecord[] points;

    public PointRecordB(BaseRecord baseRecord) {
        super(baseRecord);
    }

    public PointRecordB() {
        super(0x61);
    }

    public Rectangle2 getHeader() {
        return this.header;
    }

    public void writeHeader(Rectangle2 value) {
        value.copyTo(this.header);
    }

    public int getKind() {
        return this.kind;
    }

    public void setKind(int value) {
        this.kind = value;
    }

    public float getScaleX() {
        return this.scaleX;
    }

    public void setScaleX(float value) {
        this.scaleX = value;
    }

    public float getScaleY() {
        return this.scaleY;
    }

    public void setScaleY(float value) {
        this.scaleY = value;
    }

    public TextRecord[] getPoints() {
        return this.points;
    }

    public void setPoints(TextRecord[] value) {
        this.points = value;
    }
}
