/*
 * Composite context that writes, for each pixel where the source and destination rasters overlap,
 * the bitwise inverse of the AND of the source and destination colours. The inherited
 * optionEnabled flag picks one of two loops. One writes opaque results only where the source is at
 * least half opaque. The other lays the inverted colour over the destination, weighted by the
 * source's alpha. Pixels pass through sourceModel and destModel as ARGB ints.
 */
package com.belvovio.signature.internal.compat.dotnet.runtime.internal.compositing;

import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

public final class InvertedBlendComposite extends BaseCompositeContext
{

    public InvertedBlendComposite(ColorModel srcColorModel, ColorModel dstColorModel,
                                  RenderingHints hints)
    {
        super(srcColorModel, dstColorModel, hints);
    }

    @Override
    public void compose(Raster src, Raster dstIn, WritableRaster dstOut)
    {
        Rectangle bounds = src.getBounds().intersection(dstIn.getBounds());

        // Scratch pixel buffers are made once by the colour models and reused for every read and
        // write, so the loops allocate nothing per pixel.
        Object aData = sourceModel.getDataElements(0, null);
        Object bData = destModel.getDataElements(0, null);

        int endX = bounds.x + bounds.width;
        int endY = bounds.y + bounds.height;

        if (optionEnabled)
        {
            for (int x = bounds.x; x < endX; x++)
            {
                for (int y = bounds.y; y < endY; y++)
                {
                    int aArgb = sourceModel.getRGB(src.getDataElements(x, y, aData));
                    int aAlpha = (aArgb >> 24) & 0xff;

                    if (aAlpha < 128)
                    {
                        continue; // Source pixel is less than half opaque, destination pixel is NOT altered
                    }

                    int bArgb = destModel.getRGB(dstIn.getDataElements(x, y, bData));

                    // Example: opaque red 0xFFFF0000 AND opaque green 0xFF00FF00 gives 0xFF000000,
                    // which inverts to 0x00FFFFFF; forcing alpha below turns it into opaque white.
                    int resultRgb = ~(aArgb & bArgb);

                    resultRgb |= 0xff000000;

                    dstOut.setDataElements(x, y, destModel.getDataElements(resultRgb, bData));
                }
            }
        }
        else
        {
            for (int x = bounds.x; x < endX; x++)
            {
                for (int y = bounds.y; y < endY; y++)
                {
                    int aArgb = sourceModel.getRGB(src.getDataElements(x, y, aData));

                    int aAlpha = (aArgb >> 24) & 0xff;

                    if (aAlpha == 0)
                    {
                        continue; // Source - fully-transparent source pixel, both alpha and color are NOT altered
                    }

                    int bArgb = destModel.getRGB(dstIn.getDataElements(x, y, bData));

                    int resultRgb = ~(aArgb & bArgb);

                    int bAlpha = (bArgb >> 24) & 0xff;

                    // Sources with zero alpha were skipped, so invAlpha is above zero and divider
                    // below can never be zero.
                    float invAlpha = (float) aAlpha / 255;

                    float invR = (float) ((resultRgb & 0xff0000) >> 16) / 255 * invAlpha;
                    float invG = (float) ((resultRgb & 0xff00) >> 8) / 255 * invAlpha;
                    float invB = (float) (resultRgb & 0xff) / 255 * invAlpha;

                    float alpha = (float) bAlpha / 255;

                    float r_ = (float) ((bArgb & 0xff0000) >> 16) / 255 * alpha;
                    float g_ = (float) ((bArgb & 0xff00) >> 8) / 255 * alpha;
                    float b_ = (float) (bArgb & 0xff) / 255 * alpha;

                    // Inverted color is drawn over the destination
                    float alphaRemaining = 1.0f - invAlpha;
                    // Premultiplied source-over: result alpha is invAlpha plus the destination
                    // alpha scaled by what the source leaves uncovered, and the colours are
                    // divided back by it. With an opaque source, divider is 1 and the inverted
                    // colour is written as is.
                    float divider = invAlpha + alpha * alphaRemaining;

                    // Math.min keeps rounding from pushing a channel past 255, which would spill
                    // into the next byte when packed below.
                    int a = Math.min(255, Math.round(255 * divider));
                    int r = Math.min(255, Math.round(255 * ((invR + r_ * alphaRemaining) / divider)));
                    int g = Math.min(255, Math.round(255 * ((invG + g_ * alphaRemaining) / divider)));
                    int b = Math.min(255, Math.round(255 * ((invB + b_ * alphaRemaining) / divider)));

                    dstOut.setDataElements(x, y, destModel.getDataElements((a << 24) + (r << 16) + (g << 8) + b, bData));
                }
            }
        }
    }

}
