/*
 * Holds an x and y position as signed shorts for a record built with a parent RecordBase, each
 * from -32768 to 32767.
 */
package com.belvovio.signature.internal.core.api.slides.internal.records;

public class PointRecord extends RecordBase {
    private short x;
    private short y;

    public PointRecord(RecordBase parent) {
        super(parent);
    }

    public final short getX() {
        return x;
    }

    public final void setX(short value) {
        x = value;
    }

    public final short getY() {
        return y;
    }

    public final void setY(short value) {
        y = value;
    }
}
