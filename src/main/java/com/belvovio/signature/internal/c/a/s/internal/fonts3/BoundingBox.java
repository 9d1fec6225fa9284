/*
 * Mutable holder for a glyph's box extents, advance width and left side bearing.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

class BoundingBox {
    public int xMin;
    public int yMin;
    public int xMax;
    public int yMax;
    public int advanceWidth;
    public int leftSideBearing;
}
