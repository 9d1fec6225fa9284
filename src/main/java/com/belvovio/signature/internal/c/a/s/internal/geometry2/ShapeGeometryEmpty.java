/*
 * Declares no fields or path of its own; copy and cloneT return a new, separate instance.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

public final class ShapeGeometryEmpty extends ShapeCopyable {
    @Override
    public ShapeCopyable copy() {
        return new ShapeGeometryEmpty();
    }

    @Override
    public Object cloneT() {
        return copy();
    }
}
