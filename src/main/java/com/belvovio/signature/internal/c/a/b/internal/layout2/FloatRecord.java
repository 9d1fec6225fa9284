/*
 * Holds a float array and a separate count. The count is set independently and is never checked
 * against the array's length.
 */
package com.belvovio.signature.internal.c.a.b.internal.layout2;

public class FloatRecord extends Node2 {
    private float[] values;
    private int count;

    public final float[] getValues() {
        return values;
    }

    public final void setValues(float[] value) {
        values = value;
    }

    public final int getCount() {
        return count;
    }

    public final void setCount(int value) {
        count = value;
    }
}
