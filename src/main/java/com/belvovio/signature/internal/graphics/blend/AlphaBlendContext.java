/*
 * Composites a source raster onto a destination pixel by pixel over the overlap of their bounds
 * and writes the outcome into dstOut. Each pixel is read as a packed ARGB int through the
 * inherited srcColorModel and dstColorModel, and the result is converted back through
 * dstColorModel. Pixels whose source alpha is below a threshold get no write at all: below 128
 * when premultiplied is set, and only 0 otherwise. Where destination alpha exceeds 0x19, the
 * inverted source is ORed with the destination. In the non-premultiplied case that value is then
 * alpha-composited over the destination. Elsewhere the pixel becomes white whose alpha grows with
 * the source's darkness.
 */
package com.belvovio.signature.internal.graphics.blend;

import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

public final class AlphaBlendContext extends AbstractBlendContext {

    public AlphaBlendContext(ColorModel colorModel, ColorModel dstColorModel, RenderingHints hints) {
        super(colorModel, dstColorModel, hints);
    }

    @Override
    public void compose(Raster src, Raster dst, WritableRaster dstOut) {
        Rectangle rect = src.getBounds().intersection(dst.getBounds());
        // w and h are exclusive end coordinates, not sizes. When the rasters do not overlap, the
        // intersection has a width or height of zero or less, so the loops below never run.
        int w = rect.x + rect.width;
        int h = rect.y + rect.height;
        // Scratch element holders of the right array type for each model. Every getDataElements
        // call below fills and returns these same objects, so no array is allocated per pixel.
        Object srcElem = srcColorModel.getDataElements(0, null);
        Object dstElem = dstColorModel.getDataElements(0, null);

        // The two branches differ in the skip threshold and in how the OR result is blended. The
        // loops run column by column, x outer and y inner.
        if (premultiplied) {
            for (int x = rect.x; x < w; x++) {
                for (int y = rect.y; y < h; y++) {
                    int srcRgba = srcColorModel.getRGB(src.getDataElements(x, y, srcElem));
                    int srcA = (srcRgba >> 24) & 0xff;
                    if (srcA < 128)
                        // Source too transparent, thus target doesn't change.
                        continue;

                    int dstRgba = dstColorModel.getRGB(dst.getDataElements(x, y, dstElem));
                    int dstA = (dstRgba >> 24) & 0xff;
                    int result = 0xff000000;
                    // 0x19 is 25, so any destination alpha of 26 or more counts as opaque enough
                    // for the OR mode.
                    if (dstA > 0x19) {
                        // Destination is sufficiently opaque - use normal mode.
                        result |= ~srcRgba | dstRgba;
                    } else {
                        // Image A contains signature - render the signature image and else - white.
                        int signImageLevel = 0xff - ((((srcRgba & 0xff0000) >> 16) + ((srcRgba & 0xff00) >> 8) + (srcRgba & 0xff)) / 3);
                        // signImageLevel is 255 minus the mean of the source RGB channels. A black
                        // source gives 255, which is opaque white 0xffffffff. A white source gives
                        // 0, which is fully transparent white.
                        result = 0xffffff | (signImageLevel << 24);
                    }

                    dstOut.setDataElements(x, y, dstColorModel.getDataElements(result, dstElem));
                }
            }
        } else {
            for (int x = rect.x; x < w; x++) {
                for (int y = rect.y; y < h; y++) {
                    int srcRgba = srcColorModel.getRGB(src.getDataElements(x, y, srcElem));
                    int srcA = (srcRgba >> 24) & 0xff;
                    if (srcA == 0)
                        // Empty source, thus target doesn't change.
                        continue;

                    int result;
                    int dstRgba = dstColorModel.getRGB(dst.getDataElements(x, y, dstElem));
                    int dstA = (dstRgba >> 24) & 0xff;
                    if (dstA > 0x19) {
                        // Destination is sufficiently opaque - use normal mode.
                        result = ~srcRgba | dstRgba;
                        // The OR result's colour is used as the source colour, weighted by the
                        // real source alpha. It is composited over the destination with the
                        // standard over formula.
                        float finalA1 = (float)srcA / 255f;
                        float powA1 = finalA1;
                        float finalR1 = (float)((result & 0xff0000) >> 16) / 255f * powA1;
                        float finalG1 = (float)((result & 0xff00) >> 8) / 255f *powA1;
                        float finalB1 = (float)(result & 0xff) / 255f * powA1;

                        float finalA2 = (float)dstA / 255f;
                        float powA2 = finalA2;
                        float finalR2 = (float)((dstRgba & 0xff0000) >> 16) / 255f * powA2;
                        float finalG2 = (float)((dstRgba & 0xff00) >> 8) / 255f * powA2;
                        float finalB2 = (float)(dstRgba & 0xff) / 255f * powA2;

                        float recipA = 1f - finalA1;

                        // Because dstA is above 25 here, res_dstA is at least about 0.1, so the
                        // divisions never divide by zero. Example: src 0x80000000 over dst
                        // 0x80ff0000. The OR gives white RGB, a1 = a2 ≈ 0.502, and res_dstA ≈
                        // 0.752. Red comes out as 255 and green and blue as 170, so the pixel is
                        // 0xc0ffaaaa.
                        float res_dstA = finalA1 + finalA2 * recipA;
                        float res_dstR = (finalR1 + finalR2 * recipA) / res_dstA;
                        float res_dstG = (finalG1 + finalG2 * recipA) / res_dstA;
                        float res_dstB = (finalB1 + finalB2 * recipA) / res_dstA;

                        // Math.min guards against rounding past 255. No lower clamp is needed
                        // because every term is non-negative, and the shifted fields never
                        // overlap, so + packs them like |.
                        result = (Math.min(255, Math.round(res_dstA * 255f)) << 24)
                            + (Math.min(255, Math.round(res_dstR * 255f)) << 16)
                            + (Math.min(255, Math.round(res_dstG * 255f)) << 8)
                            + Math.min(255, Math.round(res_dstB * 255f));
                    } else {
                        // Image A contains signature - render the signature image and else - white.
                        int signImageLevel = 0xff - ((((srcRgba & 0xff0000) >> 16) + ((srcRgba & 0xff00) >> 8) + (srcRgba & 0xff)) / 3);
                        // Here the signature alpha is also scaled by source alpha. For example, a
                        // black source with srcA 128 gives 255 * 128 / 255 = 128, so the result is
                        // 0x80ffffff.
                        result = 0xffffff | (signImageLevel * srcA / 255) << 24;
                    }

                    dstOut.setDataElements(x, y, dstColorModel.getDataElements(result, dstElem));
                }
            }
        }

    }
}
