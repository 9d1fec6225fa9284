/*
 * Element2 wrapping one Stroke2 reference; Style holds one as its border.
 */
package com.belvovio.signature.internal.c.a.a.g.records4;

public final class Outline extends Element2 {
    private Stroke2 stroke;

    public Stroke2 getStroke() {
        return stroke;
    }

    public void setStroke(Stroke2 value) {
        stroke = value;
    }
}
