/*
 * Writes into dstOut, over the overlap of the source and destination bounds, the source OR-ed with
 * the inverted destination color. The inherited optionEnabled flag picks a thresholded mode, where
 * source pixels with alpha of at least 128 produce an opaque result, or a blended mode, where any
 * non-transparent source pixel is alpha-composited over the destination. When destination alpha is
 * 25 or less, the blended mode writes white whose alpha is the source's mean channel value scaled
 * by source alpha, and the thresholded mode writes opaque white.
 */
package com.belvovio.signature.internal.compositing2;

import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

public final class InvertDestinationComposite extends BaseCompositeContext {

    private final ColorModel sourceModel;
    private final ColorModel destModel;

    public InvertDestinationComposite(ColorModel sourceModel, ColorModel destModel, RenderingHints hints) {
        super(sourceModel, destModel, hints);
        this.sourceModel = sourceModel;
        this.destModel = destModel;
    }

    @Override
    public void compose(Raster src, Raster dstIn, WritableRaster dstOut) {
        // Only the overlap is processed, and each (x, y) is read from src and dstIn at the same
        // coordinates.
        Rectangle d = src.getBounds().intersection(dstIn.getBounds());

        // Scratch pixel buffers of each model's native type, allocated once and refilled for every
        // pixel instead of allocating per pixel.
        Object srcElem = sourceModel.getDataElements(0, null);
        Object dstElem = destModel.getDataElements(0, null);

        int x1 = d.x + d.width;
        int y1 = d.y + d.height;
        if (optionEnabled) {
            for (int x = d.x; x < x1; x++) {
                for (int y = d.y; y < y1; y++) {
                    int argb1 = sourceModel.getRGB(src.getDataElements(x, y, srcElem));
                    int a1 = argb1 >> 24 & 0xff;

                    // Source pixels under half opacity are skipped, leaving dstOut unwritten
                    // there.
                    if (a1 >= 128) {
                        int argb2 = destModel.getRGB(dstIn.getDataElements(x, y, dstElem));
                        // OR-ing 0xFF000000 into argb2 before inverting zeroes the inverse's alpha
                        // byte. Example: opaque black source 0xFF000000 over opaque green
                        // 0xFF00FF00 gives ~0xFF00FF00 = 0x00FF00FF, then 0xFFFF00FF.
                        int argb2Not = (argb2 >> 24 & 0xff) > 25 ?
                                argb1 | ~(argb2 | 0xFF000000) :
                                0xFFFFFF | (((argb1 & 0x00FF0000) >> 16)
                                        + ((argb1 & 0x0000FF00) >> 8)
                                        + ((argb1 & 0x000000FF))) / 3 << 24;

                        // The forced alpha makes every pixel written here opaque, which also turns
                        // the low-alpha gray case into opaque white.
                        dstOut.setDataElements(x, y, destModel.getDataElements(argb2Not | 0xFF000000, dstElem));
                    }
                }
            }
        } else {
            for (int x = d.x; x < x1; x++) {
                for (int y = d.y; y < y1; y++) {
                    int srcRGB1 = sourceModel.getRGB(src.getDataElements(x, y, srcElem));
                    int a1 = srcRGB1 >> 24 & 0xff;

                    // Fully transparent source pixels are skipped; any nonzero a1 also keeps a3 at
                    // least 1/255 below, so the divisions never divide by zero.
                    if (a1 != 0) {
                        int srcRGB2 = destModel.getRGB(dstIn.getDataElements(x, y, dstElem));
                        int a2 = srcRGB2 >> 24 & 0xff;

                        int outRGB;

                        if (a2 > 25) {
                            // Only the RGB channels of this value are used, weighted by the source
                            // alpha a1; its alpha byte is ignored.
                            int outRGBCalc = srcRGB1 | ~srcRGB2;

                            float a1r = (float) a1 / 255;
                            float r1 = (float) ((outRGBCalc & 0x00FF0000) >> 16) / 255 * a1r;
                            float g1 = (float) ((outRGBCalc & 0x0000FF00) >> 8) / 255 * a1r;
                            float b1 = (float) ((outRGBCalc & 0x000000FF)) / 255 * a1r;

                            float a2r = (float) a2 / 255;
                            float r2 = (float) ((srcRGB2 & 0x00FF0000) >> 16) / 255 * a2r;
                            float g2 = (float) ((srcRGB2 & 0x0000FF00) >> 8) / 255 * a2r;
                            float b2 = (float) ((srcRGB2 & 0x000000FF)) / 255 * a2r;

                            // Source-over compositing of premultiplied channels: a3 is the
                            // combined alpha, and dividing by a3 un-premultiplies each channel.
                            // Example: a1 = 255 gives a1r = 1 and a3 = 1, so the output is
                            // outRGBCalc's color at full opacity and the destination color drops
                            // out.
                            float a3 = a1r + a2r * (1 - a1r);
                            int aInt = Math.min(255, Math.round(a3 * 255));
                            int rInt = Math.min(255, Math.round((r1 + r2 * (1 - a1r)) / a3 * 255));
                            int gInt = Math.min(255, Math.round((g1 + g2 * (1 - a1r)) / a3 * 255));
                            int bInt = Math.min(255, Math.round((b1 + b2 * (1 - a1r)) / a3 * 255));

                            outRGB = aInt << 24 | rInt << 16 | gInt << 8 | bInt;
                        } else {
                            // Evaluated as (((mean * a1) / 255) << 24) | 0xFFFFFF: source
                            // 0xFF102030 has mean (16 + 32 + 48) / 3 = 32, giving 0x20FFFFFF; at
                            // a1 = 128 the alpha becomes 4096 / 255 = 16.
                            outRGB = 0xFFFFFF | (((srcRGB1 & 0x00FF0000) >> 16)
                                            + ((srcRGB1 & 0x0000FF00) >> 8)
                                            + ((srcRGB1 & 0x000000FF))) / 3
                                    * a1 / 255 << 24;
                        }

                        dstOut.setDataElements(x, y, destModel.getDataElements(outRGB, dstElem));
                    }
                }
            }
        }
    }
}
