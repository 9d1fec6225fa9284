/*
 * Mutable pair of a scale factor and a Rectangle2 offset; offset is null until assigned.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

class GlyphOffset {
    public double scale;
    public Rectangle2 offset;

    public GlyphOffset() {
    }
}
