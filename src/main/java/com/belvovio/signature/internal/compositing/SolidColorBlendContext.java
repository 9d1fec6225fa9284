/*
 * Paints a fixed color over the destination, using each source pixel's alpha as coverage; the
 * source's own RGB is never used. The color comes from the constructor and stays fixed for the
 * context's life. Pixels outside the overlap of the two rasters, or with zero source alpha, are
 * not written.
 */
package com.belvovio.signature.internal.compositing;

import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

public final class SolidColorBlendContext extends BlendContext {
    /**
     * Packed ARGB int; only its red, green and blue bytes are read, and its alpha byte is ignored.
     */
    private int color;

    public SolidColorBlendContext(int color, ColorModel srcColorModel, ColorModel dstColorModel, RenderingHints hints) {
        super(srcColorModel, dstColorModel, hints);
        this.color = color;
    }

    @Override
    public void compose(Raster src, Raster dstIn, WritableRaster dstOut) {
        Rectangle bounds = src.getBounds().intersection(dstIn.getBounds());
        Object srcPixel = this.srcModel.getDataElements(0, null);
        Object dstPixel = this.dstModel.getDataElements(0, null);
        int maxX = bounds.x + bounds.width;
        int maxY = bounds.y + bounds.height;
        for (int x = bounds.x; x < maxX; ++x) {
            for (int y = bounds.y; y < maxY; ++y) {
                int blended;
                int srcRgb = this.srcModel.getRGB(src.getDataElements(x, y, srcPixel));
                int srcAlpha = srcRgb >> 24 & 255;
                // Skipping zero coverage keeps outA positive for the divisions below.
                if (srcAlpha == 0) continue;
                int dstRgb = this.dstModel.getRGB(dstIn.getDataElements(x, y, dstPixel));
                int fill = this.color;
                int dstAlpha = dstRgb >> 24 & 255;
                // Source-over blend of the fixed color, using the source alpha as coverage.
                float srcA = (float) srcAlpha / 255.0f;
                float srcR = (float) (fill >> 16 & 255) / 255.0f * srcA;
                float srcG = (float) (fill >> 8 & 255) / 255.0f * srcA;
                float srcB = (float) (fill & 255) / 255.0f * srcA;
                float dstA = (float) dstAlpha / 255.0f;
                float dstR = (float) (dstRgb >> 16 & 255) / 255.0f * dstA;
                float dstG = (float) (dstRgb >> 8 & 255) / 255.0f * dstA;
                float dstB = (float) (dstRgb & 255) / 255.0f * dstA;
                float invSrcA = 1.0f - srcA;
                float outA = srcA + dstA * invSrcA;
                // Example: color 0xFFFF0000 with srcAlpha 255 turns any pixel opaque red; with
                // srcAlpha 64 over opaque white, red stays 255 and green and blue become about
                // 191.
                blended = (Math.min(255, Math.round(outA * 255.0f)) << 24) + (Math.min(255, Math.round((srcR + dstR * invSrcA) / outA * 255.0f)) << 16) + (Math.min(255, Math.round((srcG + dstG * invSrcA) / outA * 255.0f)) << 8) + Math.min(255, Math.round((srcB + dstB * invSrcA) / outA * 255.0f));
                dstOut.setDataElements(x, y, this.dstModel.getDataElements(blended, dstPixel));
            }
        }
    }
}
