package com.belvovio.signature.internal.c.a.i.internal.hatch2;

// A pair of coordinate arrays.
public final class PointArrays {
    
    // X values.
    private float[] xs;

    // Y values.
    private float[] ys;

    // If true, the public setters do nothing.
    boolean frozen = false;

    /**
     * The default length is 1, not 0.
     */
    public PointArrays() {
        xs = new float[1];
        ys = new float[1];
    }

    public PointArrays(int length) {
        xs = new float[length];
        ys = new float[length];
    }

    /**
     * One-way: no method clears the flag.
     */
    void freeze() {
        frozen = true;
    }

    /**
     * Y values.
     *
     * @return the y values.
     */
    public float[] getYs() {
        // Returns the array itself, so its elements stay writable even after freeze.
        return ys;
    }

    /**
     * X values.
     *
     * @return the x values.
     */
    public float[] getXs() {
        return xs;
    }

    /**
     * Ignored without an error once frozen.
     */
    public void setYs(float[] Ys) {
        if (frozen) {
            return;
        }

        ys = Ys;
    }

    public void setXs(float[] Xs) {
        if (frozen) {
            return;
        }

        xs = Xs;
    }

    // Sets the values without the frozen check.
    void setYsRaw(float[] Ys) {
        ys = Ys;
    }

    // Sets the values without the frozen check.
    void setXsRaw(float[] Xs) {
        xs = Xs;
    }
}
