/*
 * Writes into dstOut, over the overlap of the source and destination bounds, the destination OR-ed
 * with the inverted source color. optionEnabled selects a thresholded mode, which acts only on
 * source pixels with alpha of at least 128, or a blended mode, which alpha-composites the combined
 * color over the destination for any non-transparent source pixel. When destination alpha is 25 or
 * less, both modes write white whose alpha is 255 minus the mean of the source channels, and the
 * blended mode scales that alpha by source alpha.
 */
package com.belvovio.signature.internal.compositing2;

import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

public final class InvertSourceComposite extends BaseCompositeContext {

    private final ColorModel sourceModel;
    private final ColorModel destModel;

    public InvertSourceComposite(ColorModel sourceModel, ColorModel destModel, RenderingHints hints) {
        super(sourceModel, destModel, hints);
        this.sourceModel = sourceModel;
        this.destModel = destModel;
    }

    @Override
    public void compose(Raster src, Raster dstIn, WritableRaster dstOut) {
        // Source and destination are read at the same (x, y), limited to the intersection of their
        // bounds.
        Rectangle d = src.getBounds().intersection(dstIn.getBounds());

        // One reusable element buffer per color model, so the pixel loops don't allocate.
        Object srcElem = sourceModel.getDataElements(0, null);
        Object dstElem = destModel.getDataElements(0, null);

        int x1 = d.x + d.width;
        int y1 = d.y + d.height;

        if (optionEnabled) {
            for (int x = d.x; x < x1; x++) {
                for (int y = d.y; y < y1; y++) {
                    int argb1 = sourceModel.getRGB(src.getDataElements(x, y, srcElem));
                    int a1 = argb1 >> 24 & 0xff;

                    // Pixels under half source opacity are left unwritten in dstOut.
                    if (a1 >= 128) {
                        int argb2 = destModel.getRGB(dstIn.getDataElements(x, y, dstElem));
                        // Example: opaque black source gives ~argb1 = 0x00FFFFFF and so opaque
                        // white 0xFFFFFFFF; opaque white source gives ~argb1 = 0, so the
                        // destination is written back made opaque.
                        int argb3 = (argb2 >> 24 & 0xff) > 25 ?
                                argb2 | ~argb1 | 0xFF000000 :
                                0xFFFFFF | (0xFF & ~((((argb1 & 0x00FF0000) >> 16)
                                        + ((argb1 & 0x0000FF00) >> 8)
                                        + ((argb1 & 0x000000FF))) / 3)) << 24;

                        dstOut.setDataElements(x, y, destModel.getDataElements(argb3, dstElem));
                    }
                }
            }
        } else {
            for (int x = d.x; x < x1; x++) {
                for (int y = d.y; y < y1; y++) {
                    int srcRGB1 = sourceModel.getRGB(src.getDataElements(x, y, srcElem));
                    int a1 = srcRGB1 >> 24 & 0xff;

                    // Fully transparent source pixels are skipped, which also guarantees a3 > 0 in
                    // the blend below.
                    if (a1 != 0) {
                        int srcRGB2 = destModel.getRGB(dstIn.getDataElements(x, y, dstElem));
                        int a2 = srcRGB2 >> 24 & 0xff;

                        int outRGB;

                        if (a2 > 25) {
                            // The alpha byte of this value is dropped; only its RGB channels feed
                            // the blend, weighted by source alpha a1.
                            int not1RGB = ~srcRGB1 | srcRGB2;

                            float a1r = (float) a1 / 255;
                            float r1 = (float) ((not1RGB & 0x00FF0000) >> 16) / 255 * a1r;
                            float g1 = (float) ((not1RGB & 0x0000FF00) >> 8) / 255 * a1r;
                            float b1 = (float) ((not1RGB & 0x000000FF)) / 255 * a1r;

                            float a2r = (float) a2 / 255;
                            float r2 = (float) ((srcRGB2 & 0x00FF0000) >> 16) / 255 * a2r;
                            float g2 = (float) ((srcRGB2 & 0x0000FF00) >> 8) / 255 * a2r;
                            float b2 = (float) ((srcRGB2 & 0x000000FF)) / 255 * a2r;

                            // Standard source-over compositing of premultiplied values,
                            // un-premultiplied by dividing by a3. Example: a1 = 128 over a2 = 255
                            // gives a1r ≈ 0.502 and a3 = 0.502 + 0.498 = 1, so alpha is 255 and
                            // each channel is about half the combined color plus half the
                            // destination.
                            float a3 = a1r + a2r * (1 - a1r);
                            int aInt = Math.min(255, Math.round(a3 * 255));
                            int rInt = Math.min(255, Math.round((r1 + r2 * (1 - a1r)) / a3 * 255));
                            int gInt = Math.min(255, Math.round((g1 + g2 * (1 - a1r)) / a3 * 255));
                            int bInt = Math.min(255, Math.round((b1 + b2 * (1 - a1r)) / a3 * 255));

                            outRGB = aInt << 24 | rInt << 16 | gInt << 8 | bInt;
                        } else {
                            // Evaluated as (((255 - mean) * a1) / 255) << 24: mean 32 at a1 = 255
                            // gives alpha 223, at a1 = 128 gives 111.
                            outRGB = 0xFFFFFF | (0xFF & ~((((srcRGB1 & 0x00FF0000) >> 16)
                                            + ((srcRGB1 & 0x0000FF00) >> 8)
                                            + ((srcRGB1 & 0x000000FF))) / 3)) * a1
                                    / 255 << 24;
                        }

                        dstOut.setDataElements(x, y, destModel.getDataElements(outRGB, dstElem));
                    }
                }
            }
        }
    }
}
