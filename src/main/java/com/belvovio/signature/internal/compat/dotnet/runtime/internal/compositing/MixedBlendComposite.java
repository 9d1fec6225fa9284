/*
 * Composite context that mixes a source into the destination by clearing the destination colour
 * bits that are set in the source. Destinations with alpha of 25 or less are a special case: they
 * receive black whose alpha follows the source's average brightness. As in the other blends,
 * optionEnabled chooses between a hard mode (source alpha at least 128, opaque result) and a mode
 * weighted by source alpha. Each pixel of the raster overlap is read and written as ARGB.
 */
package com.belvovio.signature.internal.compat.dotnet.runtime.internal.compositing;

import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

public final class MixedBlendComposite extends BaseCompositeContext
{

    public MixedBlendComposite(ColorModel srcColorModel, ColorModel dstColorModel,
                               RenderingHints hints)
    {
        super(srcColorModel, dstColorModel, hints);
    }

    @Override
    public void compose(Raster src, Raster dstIn, WritableRaster dstOut)
    {
        Rectangle bounds = src.getBounds().intersection(dstIn.getBounds());

        // Reused scratch buffers for the pixel reads and writes in both loops.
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
                    int bAlpha = (bArgb >> 24) & 0xff;

                    int resultRgb;

                    if (bAlpha > 25)
                    {
                        // Example: a white source clears every colour bit, giving opaque black; an
                        // opaque black source 0xFF000000 keeps the destination colour and only
                        // forces alpha to 255.
                        resultRgb = ~aArgb & bArgb;
                        resultRgb |= 0xff000000;
                    }
                    else
                    {
                        // Nearly transparent destination: black with alpha from the source brightness
                        int aValue = 255 - (0xff & (~((((aArgb & 0xff0000) >> 16) + ((aArgb & 0xff00) >> 8) + (aArgb & 0xff)) / 3)));
                        // aValue reduces to the plain channel average, because 255 minus the low
                        // byte of its complement is the average itself. Example: source (200, 100,
                        // 30) averages 110, so the pixel becomes black at alpha 110.
                        resultRgb = aValue << 24;
                    }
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
                    int bAlpha = (bArgb >> 24) & 0xff;

                    // Same threshold as in the hard mode. Above it, the destination keeps the bits
                    // the source leaves clear, and that colour is then laid over the destination
                    // with source alpha.
                    if (bAlpha > 25)
                    {
                        int resultRgb = ~aArgb & bArgb;

                        // Zero-alpha sources were skipped above, so invAlpha is positive and
                        // divider cannot be zero.
                        float invAlpha = (float) aAlpha / 255;

                        float invR = (float) ((resultRgb & 0xff0000) >> 16) / 255 * invAlpha;
                        float invG = (float) ((resultRgb & 0xff00) >> 8) / 255 * invAlpha;
                        float invB = (float) (resultRgb & 0xff) / 255 * invAlpha;

                        float alpha = (float) bAlpha / 255;

                        float r_ = (float) ((bArgb & 0xff0000) >> 16) / 255 * alpha;
                        float g_ = (float) ((bArgb & 0xff00) >> 8) / 255 * alpha;
                        float b_ = (float) (bArgb & 0xff) / 255 * alpha;

                        float alphaRemaining = 1.0f - invAlpha;
                        float divider = invAlpha + alpha * alphaRemaining;

                        // Clamping stops rounding from overflowing a channel into its neighbour
                        // when the parts are added together below.
                        int a = Math.min(255, Math.round(255 * divider));
                        int r = Math.min(255, Math.round(255 * ((invR + r_ * alphaRemaining) / divider)));
                        int g = Math.min(255, Math.round(255 * ((invG + g_ * alphaRemaining) / divider)));
                        int b = Math.min(255, Math.round(255 * ((invB + b_ * alphaRemaining) / divider)));

                        dstOut.setDataElements(x, y, destModel.getDataElements((a << 24) + (r << 16) + (g << 8) + b, bData));
                    }
                    else
                    {
                        int aValue = 255 - (0xff & (~((((aArgb & 0xff0000) >> 16) + ((aArgb & 0xff00) >> 8) + (aArgb & 0xff)) / 3)));
                        // The brightness alpha is scaled by source alpha with truncating integer
                        // division: an average of 200 at source alpha 128 gives 25600 / 255 = 100.
                        // The colour bits stay zero.
                        int resultRgb = (aValue * aAlpha / 255) << 24;
                        dstOut.setDataElements(x, y, destModel.getDataElements(resultRgb, bData));
                    }
                }
            }
        }
    }

}
