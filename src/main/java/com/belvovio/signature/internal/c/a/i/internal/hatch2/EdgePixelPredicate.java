/*
 * Answers, for a pixel (x, y), whether it counts as boundary: true when x + y == 7, when a
 * horizontal or vertical neighbour has x + y == 7, or at (0,0) and (7,7); the constructor passes
 * false to PixelPredicate.
 */
package com.belvovio.signature.internal.c.a.i.internal.hatch2;

// Matches the anti-diagonal of an 8x8 cell, the pixels next to it and two corners.
class EdgePixelPredicate extends PixelPredicate {
    public EdgePixelPredicate(HatchPaint hatchPaint) {
        super(hatchPaint, false);
    }

    private boolean isAntiDiagonal(int x, int y) {
        return x == 7 - y;
    }

    @Override
    protected boolean isBoundary(int x, int y) {
        return isAntiDiagonal(x, y) || isNearBoundary(x, y);
    }

    @Override
    protected boolean isNearBoundary(int x, int y) {
        // A one-step shift that lands on the anti-diagonal marks a neighbour; e.g. (3,3) passes
        // because isAntiDiagonal(4,3) gives 4 == 7 - 3.
        return isAntiDiagonal(x + 1, y) ||
                isAntiDiagonal(x - 1, y) ||
                isAntiDiagonal(x, y + 1) ||
                isAntiDiagonal(x, y - 1) ||
                isCorner(x, y);
    }

    @Override
    protected boolean isCorner(int x, int y) {
        return (x == 0 && y == 0) ||
                (x == 7 && y == 7);
    }
}
