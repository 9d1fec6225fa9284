/*
 * Vector2 adding its own float array, which is separate from the inherited values array.
 */
package com.belvovio.signature.internal.c.a.a.g.records4;

public final class FloatVector extends Vector2 {
    private float[] data;

    public float[] getData() {
        return data;
    }

    public void setData(float[] value) {
        data = value;
    }
}
