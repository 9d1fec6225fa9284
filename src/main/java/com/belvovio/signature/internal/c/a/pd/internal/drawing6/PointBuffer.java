/*
 * Holds parallel x and y coordinate arrays, one slot per point. Once lock is called, the public
 * setters silently ignore new arrays while the package-level unchecked setters still replace them.
 * The getters return the live arrays, so their elements stay writable either way.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing6;

public final class PointBuffer {
    private float[] xs;
    private float[] ys;

    boolean locked = false;

    public PointBuffer() {
        xs = new float[1];
        ys = new float[1];
    }

    public PointBuffer(int pointCount)
    {
        xs = new float[pointCount];
        ys = new float[pointCount];
    }

    void lock() {
        locked = true;
    }

    public float[] getYs() {
        return ys;
    }
    public float[] getXs() {
        return xs;
    }

    public void setYs(float[] value) {
        if(locked) {
            return;
        }

        ys = value;
    }
    public void setXs(float[] value) {
        if(locked) {
            return;
        }

        xs = value;
    }

    void setYsUnchecked(float[] value) {
        ys = value;
    }
    void setXsUnchecked(float[] value) {
        xs = value;
    }
}
