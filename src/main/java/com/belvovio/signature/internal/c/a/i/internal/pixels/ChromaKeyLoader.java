/*
 * Marks pixels whose red, green and blue each lie within a tolerance window around a key color,
 * supplying the per-pixel matching rule for the quantize loop in PixelLoaderBase. The constructor
 * computes the low and high bound of each channel once, so matchPixel only has to compare values.
 * usesPalette returns false, so the base class always sends the rectangle to quantizeRegion. That
 * loop rewrites each matched pixel using the alpha byte that matchPixel copies out.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.array.MathUtils;

public class ChromaKeyLoader extends PixelLoaderBase
{
    private final byte keyRed;
    private final byte lowRed;
    private final byte highRed;
    private final byte keyGreen;
    private final byte lowGreen;
    private final byte highGreen;
    private final byte keyBlue;
    private final byte lowBlue;
    private final byte highBlue;
    private final byte tolerance;
    public ChromaKeyLoader(int keyColor, byte tolerance, int transparentColor, RasterImage image, boolean autoAdjustPalette)
    {
        super(transparentColor, image, autoAdjustPalette);
        this.tolerance = tolerance;
        keyRed = (byte)((keyColor >> 16) & 0xff);
        keyGreen = (byte)((keyColor >> 8) & 0xff);
        keyBlue = (byte)(keyColor & 0xff);
        // Tolerance is read unsigned, so byte -1 means 255. Bounds are clamped to 0..255 before
        // narrowing to byte. For example, key red 250 with tolerance 10 gives low 240 and high
        // 255, not 260, which would wrap to 4 as a byte.
        if ((tolerance & 0xff) != 0)
        {
            lowRed = (byte)MathUtils.max(0, (keyRed & 0xff)-(this.tolerance & 0xff));
            highRed = (byte)MathUtils.min(255, (keyRed & 0xff)+(this.tolerance & 0xff));
            lowGreen = (byte)MathUtils.max(0, (keyGreen & 0xff)-(this.tolerance & 0xff));
            highGreen = (byte)MathUtils.min(255, (keyGreen & 0xff)+(this.tolerance & 0xff));
            lowBlue = (byte)MathUtils.max(0, (keyBlue & 0xff)-(this.tolerance & 0xff));
            highBlue = (byte)MathUtils.min(255, (keyBlue & 0xff)+(this.tolerance & 0xff));
        }
        else
        {
            // With zero tolerance the window collapses to the key value itself.
            lowRed = highRed = keyRed;
            lowGreen = highGreen = keyGreen;
            lowBlue = highBlue = keyBlue;
        }
    }

    @Override
    protected boolean usesPalette()
    {
        return false;
    }
    @Override
    protected void processPalette(Rectangle rectangle)
    {
        throw new NotImplementedException();
    }

    @Override
    protected final boolean matchPixel(int pixel, byte[] paletteIndex)
    {
        // The pixel's own alpha is passed back through the one-element array. The base class
        // writes it as the output alpha, or writes the full transparent color when it equals that
        // color's alpha.
        paletteIndex[0] = (byte)((pixel >> 24) & 0xff);
        byte red = (byte)((pixel >> 16) & 0xff);
        // Each channel can reject early. An exact key match skips the range test, zero tolerance
        // rejects any difference, and otherwise the value must lie within low and high inclusive.
        // For example, key green 100 with tolerance 5 accepts 95..105 and rejects 106.
        if ((red & 0xff) != (keyRed & 0xff))
        {
            if ((tolerance & 0xff) == 0)
            {
                return false;
            }
            if ((red & 0xff) < (lowRed & 0xff) || (red & 0xff) > (highRed & 0xff))
            {
                return false;
            }
        }
        byte green = (byte)((pixel >> 8) & 0xff);
        if ((green & 0xff) != (keyGreen & 0xff))
        {
            if ((tolerance & 0xff) == 0)
            {
                return false;
            }
            if ((green & 0xff) < (lowGreen & 0xff) || (green & 0xff) > (highGreen & 0xff))
            {
                return false;
            }
        }
        byte blue = (byte)(pixel & 0xff);
        if ((blue & 0xff) != (keyBlue & 0xff))
        {
            if ((tolerance & 0xff) == 0)
            {
                return false;
            }
            if ((blue & 0xff) < (lowBlue & 0xff) || (blue & 0xff) > (highBlue & 0xff))
            {
                return false;
            }
        }
        return true;
    }
}
