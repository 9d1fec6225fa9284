/*
 * Element2 wrapping a float array stored by reference; Style holds one as its coords.
 */
package com.belvovio.signature.internal.c.a.a.g.records4;

public final class Coordinates extends Element2 {
    private float[] values;

    public float[] getValues() {
        return values;
    }

    public void setValues(float[] value) {
        values = value;
    }

    public Coordinates() {
    }
}
