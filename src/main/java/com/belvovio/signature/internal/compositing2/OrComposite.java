/*
 * Composites a source raster onto a destination by bitwise OR of their colors over the
 * intersection of both bounds, writing into dstOut. optionEnabled selects a thresholded mode,
 * acting only where source alpha is at least 128 and making the OR result opaque, or a blended
 * mode that alpha-composites the OR color over the destination for any non-transparent source
 * pixel. Where destination alpha is 25 or less, both modes instead write white whose alpha is the
 * mean of the source channels, scaled by source alpha in the blended mode.
 */
package com.belvovio.signature.internal.compositing2;

import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

public final class OrComposite extends BaseCompositeContext {

    private final ColorModel sourceModel;
    private final ColorModel destModel;

    public OrComposite(ColorModel sourceModel, ColorModel destModel, RenderingHints hints) {
        super(sourceModel, destModel, hints);
        this.sourceModel = sourceModel;
        this.destModel = destModel;
    }

    @Override
    public void compose(Raster src, Raster dstIn, WritableRaster dstOut) {
        // Both rasters are sampled at the same (x, y) inside the overlap of their bounds.
        Rectangle d = src.getBounds().intersection(dstIn.getBounds());

        // Element buffers created once per call and refilled for each pixel read and write.
        Object srcElem = sourceModel.getDataElements(0, null);
        Object dstElem = destModel.getDataElements(0, null);

        int x1 = d.x + d.width;
        int y1 = d.y + d.height;
        if (optionEnabled) {
            for (int x = d.x; x < x1; x++) {
                for (int y = d.y; y < y1; y++) {
                    int argb1 = sourceModel.getRGB(src.getDataElements(x, y, srcElem));
                    int a1 = argb1 >> 24 & 0xff;

                    // Source pixels below half opacity leave dstOut unwritten.
                    if (a1 >= 128) {
                        int argb2 = destModel.getRGB(dstIn.getDataElements(x, y, dstElem));
                        // Example: 0xFF800000 | 0xFF000080 | 0xFF000000 gives 0xFF800080, opaque
                        // purple.
                        int argb3 = (argb2 >> 24 & 0xff) > 25 ?
                                argb2 | argb1 | 0xFF000000 :
                                0xFFFFFF | (((argb1 & 0x00FF0000) >> 16)
                                        + ((argb1 & 0x0000FF00) >> 8)
                                        + ((argb1 & 0x000000FF))) / 3 << 24;

                        dstOut.setDataElements(x, y, destModel.getDataElements(argb3, dstElem));
                    }
                }
            }
        } else {
            for (int x = d.x; x < x1; x++) {
                for (int y = d.y; y < y1; y++) {
                    int srcRGB1 = sourceModel.getRGB(src.getDataElements(x, y, srcElem));
                    int a1 = srcRGB1 >> 24 & 0xff;

                    // Zero-alpha source pixels are skipped, so a1r and a3 are positive in the
                    // blend.
                    if (a1 != 0) {
                        int srcRGB2 = destModel.getRGB(dstIn.getDataElements(x, y, dstElem));
                        int a2 = srcRGB2 >> 24 & 0xff;

                        int outRGB;

                        if (a2 > 25) {
                            // Only the RGB bits of the OR are blended, weighted by source alpha
                            // a1; its alpha byte is not used.
                            int orRGB = srcRGB1 | srcRGB2;

                            float a1r = (float) a1 / 255;
                            float r1 = (float) ((orRGB & 0x00FF0000) >> 16) / 255 * a1r;
                            float g1 = (float) ((orRGB & 0x0000FF00) >> 8) / 255 * a1r;
                            float b1 = (float) ((orRGB & 0x000000FF)) / 255 * a1r;

                            float a2r = (float) a2 / 255;
                            float r2 = (float) ((srcRGB2 & 0x00FF0000) >> 16) / 255 * a2r;
                            float g2 = (float) ((srcRGB2 & 0x0000FF00) >> 8) / 255 * a2r;
                            float b2 = (float) ((srcRGB2 & 0x000000FF)) / 255 * a2r;

                            // Source-over compositing: the premultiplied OR color plus the
                            // destination weighted by 1 - a1r, divided by the combined alpha a3.
                            // Example: a1 = 255 gives a3 = 1 and the OR color at full opacity.
                            float a3 = a1r + a2r * (1 - a1r);
                            int aInt = Math.min(255, Math.round(a3 * 255));
                            int rInt = Math.min(255, Math.round((r1 + r2 * (1 - a1r)) / a3 * 255));
                            int gInt = Math.min(255, Math.round((g1 + g2 * (1 - a1r)) / a3 * 255));
                            int bInt = Math.min(255, Math.round((b1 + b2 * (1 - a1r)) / a3 * 255));

                            outRGB = aInt << 24 | rInt << 16 | gInt << 8 | bInt;
                        } else {
                            // Evaluated as (((mean * a1) / 255) << 24) | 0xFFFFFF: mean 32 at a1 =
                            // 128 gives alpha 16.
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
