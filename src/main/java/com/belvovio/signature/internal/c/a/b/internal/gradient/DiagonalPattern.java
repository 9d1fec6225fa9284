/*
 * A hatch pattern whose set cells satisfy x + y = 7, such as (0,7), (3,4) and (7,0); its corner
 * cells are (0,0) and (7,7).
 */
package com.belvovio.signature.internal.c.a.b.internal.gradient;

class DiagonalPattern extends HatchPaintContext {

    public DiagonalPattern(PatternPaint patternPaint) {
        super(patternPaint, true);
    }

    @Override
    protected boolean isCellSet(int x, int y) {
        return x == 7 - y;
    }

    @Override
    protected boolean isCornerCell(int x, int y) {
        return x == 0 && y == 0 || x == 7 && y == 7;
    }
}
