/*
 * Brightens a color by multiplying red, green and blue by 1.2 and capping each at 255, keeping
 * alpha; 100 becomes 120 and 220 becomes 255.
 */
package com.belvovio.signature.internal.shapes4;

class ColorBrightener extends ColorMapper
{
    @Override
    public Color map(Color color)
    {
        int newR = Math.min((int)((color.getR() & 0xFF) * 1.2), 255);
        int newG = Math.min((int)((color.getG() & 0xFF) * 1.2), 255);
        int newB = Math.min((int)((color.getB() & 0xFF) * 1.2), 255);
        return Color.fromArgb(color.getA() & 0xFF, newR, newG, newB);
    }
}
