/*
 * Marks the cells where x + y equals 7 as pattern, and the cells (0,0) and (7,7) as corners.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry;

class AntiDiagonalRule extends TwoColorPaintContext {

    public AntiDiagonalRule(ShapePaint fillBrush) {
        super(fillBrush, true);
    }

    @Override
    protected boolean isInPattern(int x, int y) {
        // (2,5) matches because 7 - 5 = 2.
        return x == (7 - y);
    }

    @Override
    protected boolean isCorner(int x, int y) {
        return (x == 0 && y == 0) || (x == 7 && y == 7);
    }
}
