/*
 * Marks as pattern the 8x8 tile's anti-diagonal, where x equals 7 minus y, together with its
 * horizontal and vertical neighbours and the corners (0,0) and (7,7); antialiasing is passed as
 * false, so no edge color appears.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry;

class DiagonalPatternContext extends TwoColorPaintContext
{
  public DiagonalPatternContext(ShapePaint paint)
  {
    super(paint,false);

  }

  private boolean isDiagonal(int x,int y)
  {
    return x == 7 - y;
  }

  @Override
  protected boolean isInPattern(int x,int y)
  {
    boolean diagonal = isDiagonal(x,y);
    // Row 0 example: (7,0) lies on the diagonal, (6,0) borders it and (0,0) is a corner, so
    // exactly three cells of that row take the pattern color.
    return diagonal || isNearPattern(x,y);
  }

  @Override
  protected boolean isNearPattern(int x,int y)
  {
    return (isDiagonal(x + 1,y) ||
        isDiagonal(x - 1,y) ||
        isDiagonal(x,y + 1) ||
        isDiagonal(x,y - 1) || isCorner(x,y));
  }

  @Override
  protected boolean isCorner(int x,int y)
  {
    return (x == 0 && y == 0 || x == 7 && y == 7);
  }
}
