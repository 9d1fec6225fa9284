/*
 * Public mutable fields pair a glyph with an x, y position and a bounds key; the constructor's
 * third double argument is not stored.
 */
package com.belvovio.signature.internal.layout5;

final class GlyphPlacement
{
    public ShapeFormat glyph;
    public double x;
    public double y;
    public ElementKey bounds;

    public GlyphPlacement(ShapeFormat glyph, double x, double unused, double y, ElementKey bounds)
    {
        this.glyph = glyph;
        this.x = x;
        this.y = y;
        this.bounds = bounds;
    }
}
