/*
 * BaseRecord variant that also holds a Matrix2. The Matrix2 is created empty in the constructor
 * and can be replaced through setPixels, and getPixels returns the stored instance itself.
 */
package com.belvovio.signature.internal.c.a.a.g.records6;

import com.belvovio.signature.internal.drawing.text.core.records.Matrix2;

public class ContextRecord extends BaseRecord {
    private Matrix2 pixels;

    public ContextRecord() {
        super();
        this.pixels = new Matrix2();
    }

    public Matrix2 getPixels() {
        return pixels;
    }

    public void setPixels(Matrix2 value) {
        pixels = value;
    }
}
