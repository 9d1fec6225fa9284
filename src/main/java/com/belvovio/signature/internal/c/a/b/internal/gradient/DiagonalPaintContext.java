package com.belvovio.signature.internal.c.a.b.internal.gradient;

/**
 * Draws the anti-diagonal x + y == 7 of each 8x8 cell together with its border cells. It is always
 * built without smooth.
 */
class DiagonalPaintContext extends HatchPaintContext {

    public DiagonalPaintContext(PatternPaint pp) {
        super(pp, false);
    }

    private boolean isDiagonal(int x, int y) {
        return PATTERN_SIZE - 1 == x + y;
    }

    /**
     * Testing if a cell belongs to a pattern's matrix.
     *
     * @param x X-coordinate of a cell.
     * @param y Y-coordinate of a cell.
     * @return Returns true if this cell (point) belongs to the pattern, otherwise
     * false.
     */
    @Override
    protected boolean isCellSet(int x, int y) {
        // isBorderCell here tests isDiagonal, not isCellSet. With the base isBorderCell, the two
        // methods would call each other without end.
        return isDiagonal(x, y) || isBorderCell(x, y);
    }

    /**
     * Testing if this cell is the edge cell.
     *
     * @param x X-coordinate of a cell.
     * @param y Y-coordinate of a cell.
     * @return Returns true if this cell is part of the edge, otherwise false.
     */
    @Override
    protected boolean isBorderCell(int x, int y) {
        return isDiagonal(x + 1, y) ||
                isDiagonal(x - 1, y) ||
                isDiagonal(x, y + 1) ||
                isDiagonal(x, y - 1) ||
                isCornerCell(x, y);
    }

    /**
     * Testing if this cell is the corner cell.
     *
     * @param x X-coordinate of a cell.
     * @param y Y-coordinate of a cell.
     * @return Returns true if this cell is the corner part of the edge, otherwise
     * false.
     */
    @Override
    protected boolean isCornerCell(int x, int y) {
        // (0,0) and (7,7) touch the diagonal of the next tile, at (7,0) and (0,7). The unwrapped
        // neighbour tests miss those, so the corners are listed by hand.
        return x == 0 && y == 0 || x == 7 && y == 7; // a special case for testing diagonality
    }
}
