/*
 * Marks the single anti-diagonal x == 7 - y of each 8x8 tile as pattern, with shadow on, so cells
 * beside it get the shadow color.
 */
package com.belvovio.signature.internal.drawing.geometry;

/**
 * paints backward hatch pattern
 */
class BackwardHatchContext extends PatternPaintContext {

    public BackwardHatchContext(PatternPaint pp) {
        super(pp, true);
    }

    @Override
    protected boolean isPatternPixel(int x, int y) {
        return (x == 7 - y);
    }

    @Override
    protected boolean isCornerPixel(int x, int y) {
        return (x == 0 && y == 0) || (x == 7 && y == 7);
    }
}
