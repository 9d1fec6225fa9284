/*
 * Marks only the x == y diagonal as pattern pixels and pixels whose coordinates differ by exactly
 * 7 as corner pixels.
 */
package com.belvovio.signature.internal.drawing.geometry;

class DiagonalPattern extends PatternPaintContext
{
    public DiagonalPattern(PatternPaint pp)
    {
        super(pp, true);
    }

    @Override
    protected boolean isPatternPixel(int x, int y)
    {
        return x == y;
    }

    @Override
    protected boolean isCornerPixel(int x, int y)
    {
        return Math.abs(x - y) == 7;
    }

}
