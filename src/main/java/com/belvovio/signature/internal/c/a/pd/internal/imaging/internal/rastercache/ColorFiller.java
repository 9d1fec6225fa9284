/*
 * Fills a rectangular area of a pixel sink with one ARGB32 color by building a full pixel buffer
 * and saving it in a single call.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rastercache;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PixelFiller;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PixelSink;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;

public class ColorFiller implements PixelFiller
{
    private final PixelSink target;
    private final int fillColor;


    public ColorFiller(PixelSink target, int fillColor)
    {
        this.target = target;
        this.fillColor = fillColor;
    }

    
    @Override
    public void fill(Rectangle2 area)
    {
        // One int per pixel; for example, a 3 by 2 area gives 6 entries, all set to fillColor,
        // which saveArgb32Pixels then writes over the area.
        int pixelsCount = area.getHeight() * area.getWidth();
        int[] argb32Pixels = new int[pixelsCount];

        for (int pixelIndex = 0; pixelIndex < pixelsCount; pixelIndex++)
        {
            argb32Pixels[pixelIndex] = fillColor;
        }

        target.saveArgb32Pixels(area, argb32Pixels);
    }
}
