/*
 * Composite context that, wherever source and destination overlap, draws the inverse of the
 * destination colour over the destination using the source pixel's alpha. The source contributes
 * only its alpha; its colour channels do not enter the result. Blending is premultiplied
 * source-over in floats, then un-premultiplied and packed back through destModel. Source pixels
 * with zero alpha leave the destination unchanged.
 */
package com.belvovio.signature.internal.compat.dotnet.runtime.internal.compositing;

import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

public final class SourceOverComposite extends BaseCompositeContext
{

    public SourceOverComposite(ColorModel srcColorModel, ColorModel dstColorModel,
                                               RenderingHints hints)
    {
        super(srcColorModel, dstColorModel, hints);
    }

    @Override
    public void compose(Raster src, Raster dstIn, WritableRaster dstOut)
    {
        Rectangle bounds = src.getBounds().intersection(dstIn.getBounds());

        Object aData = sourceModel.getDataElements(0, null);
        Object bData = destModel.getDataElements(0, null);

        int endX = bounds.x + bounds.width;
        int endY = bounds.y + bounds.height;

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
                // The colour of the top layer is the bitwise inverse of the destination; for
                // example, 0xFF3366CC gives channels CC, 99 and 33.
                int aNotBrgb = ~bArgb;

                int bAlpha = (bArgb >> 24) & 0xff;

                float aAlphaDiv255 = (float) aAlpha / 255;
                float aFloatAlphaCovered = aAlphaDiv255;
                // The top layer's channels are premultiplied by the source alpha, and the
                // destination's below are premultiplied by its own alpha.
                float aFloatAlphaNotCovered = ((aNotBrgb & 0xff0000) >> 16) / 255f * aAlphaDiv255;
                float aFloatAlphaRemaining = ((aNotBrgb & 0xff00) >> 8) / 255f * aAlphaDiv255;
                float aFloatAlphaMissing = (aNotBrgb & 0xff) / 255f * aAlphaDiv255;

                float bAlphaDiv255 = (float) bAlpha / 255;
                float bFloatAlphaCovered = bAlphaDiv255;
                float bFloatAlphaNotCovered = ((bArgb & 0xff0000) >> 16) / 255f * bAlphaDiv255;
                float bFloatAlphaRemaining = ((bArgb & 0xff00) >> 8) / 255f * bAlphaDiv255;
                float bFloatAlphaMissing = (bArgb & 0xff) / 255f * bAlphaDiv255;

                float aMismatchedFittedAndOverdrawn = 1.0f - aFloatAlphaCovered;

                // Result alpha is source alpha plus destination alpha times (1 − source alpha). It
                // is at least the nonzero source alpha, so the divisions below are safe. Example:
                // source alpha 255 gives 1, so the pixel becomes the plain inverse, 0xFFCC9933 for
                // the destination above.
                float inbFloatAlphaResult = aFloatAlphaCovered + bFloatAlphaCovered * aMismatchedFittedAndOverdrawn;
                float inbFloatAlphaNotCovered = aFloatAlphaNotCovered + bFloatAlphaNotCovered * aMismatchedFittedAndOverdrawn;
                float inbFloatAlphaRemaining = aFloatAlphaRemaining + bFloatAlphaRemaining * aMismatchedFittedAndOverdrawn;
                float inbFloatAlphaMissing = aFloatAlphaMissing + bFloatAlphaMissing * aMismatchedFittedAndOverdrawn;

                // Dividing by the combined alpha turns premultiplied channels back into straight
                // colour before packing.
                inbFloatAlphaNotCovered /= inbFloatAlphaResult;
                inbFloatAlphaRemaining /= inbFloatAlphaResult;
                inbFloatAlphaMissing /= inbFloatAlphaResult;

                // Clamping keeps rounding from pushing a channel past 255 and into the next byte
                // of the packed ARGB value.
                int resultRed = Math.min(255, Math.round(255 * inbFloatAlphaNotCovered));
                int resultGreen = Math.min(255, Math.round(255 * inbFloatAlphaRemaining));
                int resultBlue = Math.min(255, Math.round(255 * inbFloatAlphaMissing));
                int resultAlpha = Math.min(255, Math.round(255 * inbFloatAlphaResult));

                dstOut.setDataElements(x, y, destModel.getDataElements((resultAlpha << 24) + (resultRed << 16) + (resultGreen << 8) + resultBlue, bData));
            }
        }
    }

}
