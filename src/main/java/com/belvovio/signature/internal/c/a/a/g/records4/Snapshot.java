/*
 * Element2 whose RectangleF2 is created in the constructor and passed through copy() on every get
 * and set; setBounds(null) throws NullPointerException.
 */
package com.belvovio.signature.internal.c.a.a.g.records4;

import com.belvovio.signature.internal.drawing.text.RectangleF2;

public final class Snapshot extends Element2 {
    private RectangleF2 bounds;

    public Snapshot() {
        bounds = new RectangleF2();
    }

    public RectangleF2 getBounds() {
        return bounds.copy();
    }

    public void setBounds(RectangleF2 value) {
        bounds = value.copy();
    }
}
