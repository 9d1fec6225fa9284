/*
 * Element2 wrapping a single Stroke2 reference; Style holds one as its brush.
 */
package com.belvovio.signature.internal.c.a.a.g.records4;

public final class Brush2 extends Element2 {
    private Stroke2 stroke;

    public Stroke2 getStroke() {
        return stroke;
    }

    public void setStroke(Stroke2 value) {
        stroke = value;
    }
}
