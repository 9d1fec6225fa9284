/*
 * Stores three independent ints x, y and z on BaseRecord3, built only from an existing record;
 * each has a plain getter and setter with no checks.
 */
package com.belvovio.signature.internal.c.a.a.g.records3;

public final class TripleIntRecord extends BaseRecord3 {
    private int x;
    private int y;
    private int z;

    public TripleIntRecord(BaseRecord record) {
        super(record);
    }

    public int getX() {
        return this.x;
    }

    public void setX(int value) {
        this.x = value;
    }

    public int getY() {
        return this.y;
    }

    public void setY(int value) {
        this.y = value;
    }

    public int getZ() {
        return this.z;
    }

    public void setZ(int value) {
        this.z = value;
    }
}
