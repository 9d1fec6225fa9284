/*
 * Abstract Brush2 that adds a transform matrix and an integer variant, passing its type code
 * straight to Brush2.
 */
package com.belvovio.signature.internal.drawing.color;

public abstract class TextStyle extends Brush2 {
    private com.belvovio.signature.internal.drawing.color.Matrix2 matrix;
    private int variant = 0;

    protected TextStyle(int type) {
        super(type);
    }

    protected TextStyle(int variant, int type) {
        this(type);
        this.variant = variant;
    }

    public com.belvovio.signature.internal.drawing.color.Matrix2 getMatrix() {
        // Created on first read, so getMatrix never returns null even after setMatrix(null); later
        // reads return the same instance until it is replaced.
        if (this.matrix == null) {
            this.matrix = new com.belvovio.signature.internal.drawing.color.Matrix2();
        }

        return this.matrix;
    }

    public void setMatrix(com.belvovio.signature.internal.drawing.color.Matrix2 value) {
        this.matrix = value;
    }

    public int getVariant() {
        return this.variant;
    }

    public void setVariant(int variant) {
        this.variant = variant;
    }

}
