/*
 * Combines each source pixel with the inverted destination by a bitwise AND, keeping the source
 * bits the destination lacks, over the overlap of the two rasters. In premultiplied mode the
 * result is written opaque with no blending. Otherwise transparent source pixels are skipped, and
 * the result is blended source-over onto every remaining destination pixel, with no destination
 * alpha threshold.
 */
package com.belvovio.signature.internal.compositing;

import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

public final class AndNotBlendContext extends BlendContext {

    public AndNotBlendContext(ColorModel srcColorModel, ColorModel dstColorModel, RenderingHints hints) {
        super(srcColorModel, dstColorModel, hints);
    }

    @Override
    public void compose(Raster src, Raster dstIn, WritableRaster dstOut) {
        // A disjoint pair gives a non-positive width or height, so neither loop runs.
        Rectangle bounds = src.getBounds().intersection(dstIn.getBounds());
        Object srcPixel = this.srcModel.getDataElements(0, null);
        Object dstPixel = this.dstModel.getDataElements(0, null);
        int maxX = bounds.x + bounds.width;
        int maxY = bounds.y + bounds.height;
        if (this.premultiplied) {
            // Hard-edged mode: only pixels with at least half source alpha are written, fully opaque.
            for (int x = bounds.x; x < maxX; ++x) {
                for (int y = bounds.y; y < maxY; ++y) {
                    int srcRgb = this.srcModel.getRGB(src.getDataElements(x, y, srcPixel));
                    // Pixels below alpha 128 are left unwritten in dstOut.
                    if ((srcRgb >> 24 & 255) < 128) continue;
                    int dstRgb = this.dstModel.getRGB(dstIn.getDataElements(x, y, dstPixel));
                    // Example: white 0xFFFFFF & ~0x00FF00 gives magenta 0xFF00FF; the alpha byte
                    // of the result is replaced by the OR below.
                    int result = srcRgb & ~dstRgb;
                    dstOut.setDataElements(x, y, this.dstModel.getDataElements(0xFF000000 | result, dstPixel));
                }
            }
        } else {
            for (int x = bounds.x; x < maxX; ++x) {
                for (int y = bounds.y; y < maxY; ++y) {
                    int srcRgb = this.srcModel.getRGB(src.getDataElements(x, y, srcPixel));
                    int srcAlpha = srcRgb >> 24 & 255;
                    if (srcAlpha == 0) continue;
                    int dstRgb = this.dstModel.getRGB(dstIn.getDataElements(x, y, dstPixel));
                    // Only the RGB bytes of result are used below; its alpha byte, which mixes the
                    // source alpha with the inverted destination alpha, is ignored.
                    int result = srcRgb & ~dstRgb;
                    int dstAlpha = dstRgb >> 24 & 255;
                    // Source-over blend of the combined color onto the destination.
                    float srcA = (float) srcAlpha / 255.0f;
                    float srcR = (float) (result >> 16 & 255) / 255.0f * srcA;
                    float srcG = (float) (result >> 8 & 255) / 255.0f * srcA;
                    float srcB = (float) (result & 255) / 255.0f * srcA;
                    float dstA = (float) dstAlpha / 255.0f;
                    float dstR = (float) (dstRgb >> 16 & 255) / 255.0f * dstA;
                    float dstG = (float) (dstRgb >> 8 & 255) / 255.0f * dstA;
                    float dstB = (float) (dstRgb & 255) / 255.0f * dstA;
                    float invSrcA = 1.0f - srcA;
                    float outA = srcA + dstA * invSrcA;
                    // Example: srcAlpha 255 gives invSrcA 0 and outA 1, so the pixel becomes
                    // exactly the AND-NOT color; outA stays positive because srcAlpha is nonzero.
                    int blended = (Math.min(255, Math.round(outA * 255.0f)) << 24) + (Math.min(255, Math.round((srcR + dstR * invSrcA) / outA * 255.0f)) << 16) + (Math.min(255, Math.round((srcG + dstG * invSrcA) / outA * 255.0f)) << 8) + Math.min(255, Math.round((srcB + dstB * invSrcA) / outA * 255.0f));
                    dstOut.setDataElements(x, y, this.dstModel.getDataElements(blended, dstPixel));
                }
            }
        }
    }
}
