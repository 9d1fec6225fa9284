/*
 * Holds an x and y float pair beside a copied header; both start at 0 and accept any float, with
 * no range check.
 */
package com.belvovio.signature.internal.c.a.a.g.records5;

public final class PointFRecord extends MaskedRecord {


    private float x;
    private float y;

    public PointFRecord(BaseRecord2 baseRecord) {
        super(baseRecord);
    }

    public float getX() {
        return this.x;
    }

    public void setX(float value) {
        this.x = value;
    }

    public float getY() {
        return this.y;
    }

    public void setY(float value) {
        this.y = value;
    }

}
