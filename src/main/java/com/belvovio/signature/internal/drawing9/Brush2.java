/*
 * Adds a transform and an integer wrap mode to the base brush for brushes that cover an area.
 */
package com.belvovio.signature.internal.drawing9;

public abstract class Brush2 extends BrushBase {
    protected Brush2(int brushType) {
        super(brushType);
    }

    private Matrix2 transform;

    public final Matrix2 getTransform() {
        // Created on first read when unset, including after setTransform(null), so this getter
        // never returns null.
        if (transform == null) {
            transform = new Matrix2();
        }

        return transform;
    }

    public final void setTransform(Matrix2 value) {
        transform = value;
    }

    private int wrapMode;

    public final int getWrapMode() {
        return wrapMode;
    }

    public final void setWrapMode(int value) {
        wrapMode = value;
    }
}
