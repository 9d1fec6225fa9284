/*
 * Ties together a Matrix, a PathSource stroke and an Offset, each stored and returned by reference
 * with no checks or copying.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfplus.model;

import com.belvovio.signature.internal.c.a.i.internal.cache.Matrix;

public class Link extends PropertyMember {
    private Matrix matrix;
    private PathSource stroke;
    private Offset offset;

    public final Matrix getMatrix() {
        return matrix;
    }

    public final void setMatrix(Matrix value) {
        matrix = value;
    }

    public final PathSource getStroke() {
        return stroke;
    }

    public final void setStroke(PathSource value) {
        stroke = value;
    }

    public final Offset getOffset() {
        return offset;
    }

    /**
     * Keeps the given Offset object itself, not a copy of its dx, dy and flags.
     */
    public final void setOffset(Offset value) {
        offset = value;
    }
}
