/*
 * Holds parallel arrays of blend positions and values. After lock, the public setters silently
 * ignore new arrays, while the package-level force methods still replace them.
 */
package com.belvovio.signature.internal.drawing.geometry;

public final class BlendValues {
    private float[] positions;
    private float[] values;
    boolean locked = false;

    public BlendValues() {
        positions = new float[1];
        values = new float[1];
    }

    public BlendValues(int count) {
        positions = new float[count];
        values = new float[count];
    }

    void lock() {
        locked = true;
    }

    public float[] getValues() {
        return values;
    }

    public float[] getPositions() {
        return positions;
    }

    public void setValues(float[] value) {
        if (locked) {
            return;
        }
        values = value;
    }

    public void setPositions(float[] value) {
        if (locked) {
            return;
        }
        positions = value;
    }

    /**
     * Lets package code fill an instance regardless of the lock, as LinearGradientPaint2 does
     * before locking its default blend.
     */
    void forceValues(float[] value) {
        values = value;
    }

    void forcePositions(float[] value) {
        positions = value;
    }
}
