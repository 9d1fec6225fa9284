/*
 * Tests pixels of a PatternPaintContext cell: pattern pixels lie on either diagonal, such as (3,3)
 * or (2,5), and corner pixels differ by 7 or sit at (0,0) or (7,7).
 */
package com.belvovio.signature.internal.drawing.geometry;

class CrossHatchPattern extends PatternPaintContext
{
    public CrossHatchPattern(PatternPaint pp)
    {
        super(pp, true);
    }

    @Override
    protected boolean isPatternPixel(int x, int y)
    {
        return x == y || x == 7 - y;
    }

    @Override
    protected boolean isCornerPixel(int x, int y)
    {
        return Math.abs(x - y) == 7 || (x == 0 && y == 0) || (x == 7 && y == 7);
    }

}
