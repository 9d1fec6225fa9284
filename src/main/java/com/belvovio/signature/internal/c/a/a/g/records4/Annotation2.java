/*
 * Holds a Matrix2 and a Layer by reference for an Element2 record; the setters store the given
 * objects as they are, and both fields stay null until set.
 */
package com.belvovio.signature.internal.c.a.a.g.records4;

import com.belvovio.signature.internal.engine.imaging.drawing.formats.imaging2.Matrix2;

public final class Annotation2 extends Element2 {
    private Matrix2 font;
    private Layer bounds;

    public Matrix2 getFont() {
        return font;
    }

    public void setFont(Matrix2 value) {
        font = value;
    }

    public Layer getBounds() {
        return bounds;
    }

    public void setBounds(Layer value) {
        bounds = value;
    }

    public Annotation2() {
    }
}
