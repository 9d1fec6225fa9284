/*
 * Treats cells whose x equals y as pattern for the two-color paint context.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry;

class MainDiagonalRule extends TwoColorPaintContext {

    public MainDiagonalRule(ShapePaint fillBrush) {
        super(fillBrush, true);
    }

    @Override
    protected boolean isInPattern(int x, int y) {
        return x == y;
    }

    @Override
    protected boolean isCorner(int x, int y) {
        // True for (7,0) and (0,7), where |x - y| is 7.
        return Math.abs(x - y) == 7;
    }
}
