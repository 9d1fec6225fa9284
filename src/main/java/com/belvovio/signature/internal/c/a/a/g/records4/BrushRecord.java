/*
 * Holds a Matrix2, a Vector2 and a Spacing by reference, each null until set; the setters accept
 * any value, null included, without checks.
 */
package com.belvovio.signature.internal.c.a.a.g.records4;

import com.belvovio.signature.internal.c.a.a.g.imaging2.Matrix2;

public final class BrushRecord extends Element2 {
    private Matrix2 matrix;
    private Vector2 vector;
    private Spacing spacing;

    public Matrix2 getMatrix() {
        return this.matrix;
    }

    public void setMatrix(Matrix2 value) {
        this.matrix = value;
    }

    public Vector2 getVector() {
        return this.vector;
    }

    public void setVector(Vector2 value) {
        this.vector = value;
    }

    public Spacing getSpacing() {
        return this.spacing;
    }

    public void setSpacing(Spacing value) {
        this.spacing = value;
    }

    public BrushRecord() {
    }
}
