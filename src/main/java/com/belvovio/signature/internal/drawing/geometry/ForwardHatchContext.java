/*
 * Paints a thick band along x == 7 - y in each 8x8 tile, plus the two corner cells, all in the
 * pattern color, with shadow off.
 */
package com.belvovio.signature.internal.drawing.geometry;

/**
 * paints a thick backward diagonal hatch pattern
 */
class ForwardHatchContext extends PatternPaintContext {

    public ForwardHatchContext(PatternPaint pp) {
        super(pp, false);
    }

    private boolean isDiagonal(int x, int y) {
        return (x == 7 - y);
    }

    @Override
    protected boolean isPatternPixel(int x, int y) {
        return (isDiagonal(x, y) || isBorderPixel(x, y));
    }

    @Override
    protected boolean isBorderPixel(int x, int y) {
        // The neighbour tests reduce to x + y of 6 or 8, so together with the diagonal the band
        // covers every cell with x + y from 6 to 8.
        return isDiagonal(x + 1, y) || isDiagonal(x - 1, y) || isDiagonal(x, y + 1) || isDiagonal(x, y - 1) || isCornerPixel(x, y);
    }

    @Override
    protected boolean isCornerPixel(int x, int y) {
        return (x == 0 && y == 0) || (x == 7 && y == 7);
    }
}
