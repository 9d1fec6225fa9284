/*
 * Combines source and destination pixels by a bitwise AND of their packed ARGB values. compose
 * visits the overlap of the two input rasters and writes results at the same coordinates. The
 * premultiplied flag, set by the base constructor from the hints, picks between two modes. One is
 * an opaque raw AND. The other lays the AND colour over the destination with source-over alpha,
 * and uses black of source-derived opacity where the destination is nearly transparent.
 */
package com.belvovio.signature.internal.graphics.blend;

import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

/**
 * Performs a bitwise {@code AND} blend operation.
 */
public final class AndBlendContext extends AbstractBlendContext
{
    /**
     * Constructs a blending context from
     * <code>ColorModels</code> for the source and destination,
     * and a <code>RenderingHints</code> hints.
     *
     * @param srcColorModel The {@link ColorModel} for the source.
     * @param dstColorModel The {@link ColorModel} for the destination.
     * @param hints         The RenderingHints object to control color
     *                      rendering.
     */
    public AndBlendContext(ColorModel srcColorModel,
                           ColorModel dstColorModel,
                           RenderingHints hints) {
        // The base constructor sets premultiplied only when the hints hold a Boolean true under
        // its key; null hints give false.
        super(srcColorModel, dstColorModel, hints);
    }

    /**
     * Composes the source and destination rasters.
     *
     * @param src    1st source Raster.
     * @param dstIn  2nd source Raster.
     * @param dstOut Raster to return the composed src and dstIn.
     */
    @Override
    public void compose(Raster src, Raster dstIn, WritableRaster dstOut) {

        // With no overlap the width or height is not positive, and both loops are skipped.
        Rectangle dstInRect = src.getBounds().intersection(dstIn.getBounds());
        // Null makes the colour model allocate a pixel holder. Both holders are then reused for
        // every read and write, and dstPixel is only overwritten after the destination pixel has
        // been read.
        Object srcPixel = srcColorModel.getDataElements(0, null);
        Object dstPixel = dstColorModel.getDataElements(0, null);
        int dstInMinX = dstInRect.x;
        int dstInMaxX = dstInRect.x + dstInRect.width;
        int dstInMinY = dstInRect.y;
        int dstInMaxY = dstInRect.y + dstInRect.height;

        if (premultiplied) {
        for (int x = dstInMinX; x < dstInMaxX; x++) {
            for (int y = dstInMinY; y < dstInMaxY; y++) {
                int srcRgb = srcColorModel.getRGB(src.getDataElements(x, y, srcPixel));
                int dstRgb = dstColorModel.getRGB(dstIn.getDataElements(x, y, dstPixel));

                int resultRgb;
                // Zero is transparent black; ANDing with it would give zero, so the source passes
                // through instead.
                if (dstRgb == 0) {
                        resultRgb = srcRgb;
                } else {
                        resultRgb = dstRgb & srcRgb;
                }

                // make output pixel opaque
                dstOut.setDataElements(x, y, dstColorModel.getDataElements(resultRgb | 255 << 24, dstPixel));
            }
        }
        } else {
        for (int x = dstInMinX; x < dstInMaxX; x++)
        {
            for (int y = dstInMinY; y < dstInMaxY; y++)
            {
                int srcRgb = srcColorModel.getRGB(src.getDataElements(x, y, srcPixel));
                int srcAlpha = (srcRgb >> 24) & 0xff;
                // Nothing is written for a fully transparent source pixel.
                if(srcAlpha == 0)
                    continue;
                int dstRgb = dstColorModel.getRGB(dstIn.getDataElements(x, y, dstPixel));

                int dstAlpha = (dstRgb >> 24) & 0xff;

                // ALPHA_THRESHOLD is 25, so destination alpha 26 to 255 takes this path.
                if(dstAlpha > ALPHA_THRESHOLD)
                {
                    // Only the AND's colour bytes are kept, and the source alpha alone weights
                    // them. Example: 0x80FF0000 over opaque white gives red 1, green 0 and blue 0,
                    // each weighted by 128/255.
                    int andRgb = srcRgb & dstRgb;

                    float srcAlpha255 = srcAlpha / 255f;
                    float srcRed = ((andRgb & 0x00ff0000) >> 16) / 255f;
                    float srcGreen = ((andRgb & 0x0000ff00) >> 8) / 255f;
                    float srcBlue = ((andRgb & 0x000000ff) >> 0) / 255f;

                    srcRed *= srcAlpha255;
                    srcGreen *= srcAlpha255;
                    srcBlue *= srcAlpha255;

                    float dstAlpha255 = dstAlpha / 255f;
                    float dstRed = ((dstRgb & 0x00ff0000) >> 16) / 255f;
                    float dstGreen = ((dstRgb & 0x0000ff00) >> 8) / 255f;
                    float dstBlue = ((dstRgb & 0x000000ff) >> 0) / 255f;

                    dstRed *= dstAlpha255;
                    dstGreen *= dstAlpha255;
                    dstBlue *= dstAlpha255;

                    float outAlpha = srcAlpha255 + dstAlpha255 * (1 - srcAlpha255);
                    // Dividing by outAlpha undoes the premultiplication; outAlpha is at least
                    // srcAlpha/255, which is above zero here. In the example outAlpha is 1, red is
                    // 0.502 + 0.498 = 1, and green and blue are 0.498, giving 0xFFFF7F7F.
                    float newDstRed = (srcRed + dstRed * (1 - srcAlpha255)) / outAlpha;
                    float newDstGreen = (srcGreen + dstGreen * (1 - srcAlpha255)) / outAlpha;
                    float newDstBlue = (srcBlue + dstBlue * (1 - srcAlpha255)) / outAlpha;

                    outAlpha *= 255;
                    newDstRed *= 255;
                    newDstGreen *= 255;
                    newDstBlue *= 255;

                    // Math.min clamps rounding overshoot so each field stays one byte.
                    int newDstPixel = (Math.min(255, Math.round(outAlpha)) << 24) +
                            (Math.min(255, Math.round(newDstRed )) << 16) +
                            (Math.min(255, Math.round(newDstGreen)) << 8) +
                            (Math.min(255, Math.round(newDstBlue)) << 0);

                    dstOut.setDataElements(x, y, dstColorModel.getDataElements(newDstPixel, dstPixel));

                }
                else
                {
                    // destination nearly transparent: black, with alpha from the inverted source brightness
                    int r = (srcRgb & 0x00ff0000) >> 16;
                    int g = (srcRgb & 0x0000ff00) >> 8;
                    int b = (srcRgb & 0x000000ff) >> 0;
                    // Example: opaque white gives gray 255 and alpha 0, while black at source
                    // alpha 128 gives alpha 255 × 128 / 255 = 128.
                    int gray = (r + g + b) / 3;
                    int a = 255 - gray;
                    a = a * srcAlpha / 255;// scale by the source alpha
                    int resultPixel = (a<<24) | (0<<16) | (0<<8) | (0<<0);
                    dstOut.setDataElements(x, y, dstColorModel.getDataElements(resultPixel, dstPixel));
                }
            }
        }
        }
    }
}
