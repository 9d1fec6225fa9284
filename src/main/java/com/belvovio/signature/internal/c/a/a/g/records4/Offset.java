/*
 * BaseRecord holding float x and y values that can only be written here.
 */
package com.belvovio.signature.internal.c.a.a.g.records4;

public final class Offset extends BaseRecord {
    private float x;
    private float y;

    public void setX(float value) {
        x = value;
    }

    public void setY(float value) {
        y = value;
    }
}
