/*
 * Stateless ShapeGeometry3 variant; copy and cloneT each return a fresh NoneGeometry2 rather than
 * this instance.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

/**
 * Empty geometry.
 */
public final class NoneGeometry2 extends ShapeGeometry3 {
    public NoneGeometry2() {
    }

    @Override
    public ShapeGeometry3 copy() {
        return new NoneGeometry2();
    }

    @Override
    public Object cloneT() {
        return copy();
    }
}
