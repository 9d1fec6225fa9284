/*
 * Abstract Element2 holding a float values array, inherited by FloatVector and IntVector alongside
 * their own arrays.
 */
package com.belvovio.signature.internal.c.a.a.g.records4;

public abstract class Vector2 extends Element2 {
    private float[] values;

    public float[] getValues() {
        return values;
    }

    public void setValues(float[] value) {
        values = value;
    }

    public Vector2() {
    }
}
