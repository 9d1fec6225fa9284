/*
 * Holds a float array and a separate count; setValues and setCount are independent, so nothing
 * keeps count equal to the array length.
 */
package com.belvovio.signature.internal.c.a.s.internal.records3;

public class FloatArrayRecord extends RecordBase {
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
