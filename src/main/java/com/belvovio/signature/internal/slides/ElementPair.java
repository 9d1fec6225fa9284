/*
 * Bundles one Triangle with one Point3F; the constructor sets both through private setters, so
 * they are fixed after construction.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.geometry.Point3F;

class ElementPair {
    private Triangle first;

    public final Triangle getFirst() {
        return first;
    }

    private void setFirst(Triangle value) {
        first = value;
    }

    private Point3F second;

    public final Point3F getSecond() {
        return second;
    }

    private void setSecond(Point3F value) {
        second = value;
    }

    public ElementPair(Triangle first, Point3F second) {
        setFirst(first);
        setSecond(second);
    }
}
