/*
 * Combines source and destination by OR-ing the source with the inverted destination, over the
 * overlap of the two rasters. The premultiplied mode writes only source pixels with alpha of at
 * least 128, always opaque. The other mode skips transparent source pixels and blends the combined
 * color over destination pixels whose alpha exceeds 25. Where the destination is nearly
 * transparent, it writes white with an alpha taken from the source.
 */
package com.belvovio.signature.internal.compositing;

import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

public final class MixedBlendContext extends BlendContext {

    public MixedBlendContext(ColorModel srcColorModel, ColorModel dstColorModel, RenderingHints hints) {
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
                    if ((srcRgb >> 24 & 255) < 128) continue;
                    int dstRgb = this.dstModel.getRGB(dstIn.getDataElements(x, y, dstPixel));
                    // The shift binds after the division, so the low-destination case puts the
                    // gray level in the alpha byte over white; the OR on the next line sets alpha
                    // to 255 in both cases, so that case ends as opaque white.
                    int result = (dstRgb >> 24 & 255) > 25 ? srcRgb | ~dstRgb | 0xFF000000 : 0xFFFFFF | (((srcRgb & 0xFF0000) >> 16) + ((srcRgb & 0xFF00) >> 8) + (srcRgb & 0xFF)) / 3 << 24;
                    dstOut.setDataElements(x, y, this.dstModel.getDataElements(result | 0xFF000000, dstPixel));
                }
            }
        } else {
            for (int x = bounds.x; x < maxX; ++x) {
                for (int y = bounds.y; y < maxY; ++y) {
                    int srcRgb = this.srcModel.getRGB(src.getDataElements(x, y, srcPixel));
                    int srcAlpha = srcRgb >> 24 & 255;
                    if (srcAlpha == 0) continue;
                    int dstRgb = this.dstModel.getRGB(dstIn.getDataElements(x, y, dstPixel));
                    int dstAlpha = dstRgb >> 24 & 255;
                    if (dstAlpha > 25) {
                        // Example: source green 0x00FF00 with destination red 0xFF0000 gives
                        // 0x00FF00 | 0x00FFFF, which is cyan 0x00FFFF.
                        int result = srcRgb | ~dstRgb;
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
                        // Channels are clamped to 0..255, so the shifted additions never carry;
                        // outA is positive because srcAlpha is nonzero.
                        int blended = (Math.min(255, Math.round(outA * 255.0f)) << 24) + (Math.min(255, Math.round((srcR + dstR * invSrcA) / outA * 255.0f)) << 16) + (Math.min(255, Math.round((srcG + dstG * invSrcA) / outA * 255.0f)) << 8) + Math.min(255, Math.round((srcB + dstB * invSrcA) / outA * 255.0f));
                        dstOut.setDataElements(x, y, this.dstModel.getDataElements(blended, dstPixel));
                        continue;
                    }
                    // Nearly transparent destination: white, with alpha from the source gray level.
                    int white = 0xFFFFFF | (((srcRgb & 0xFF0000) >> 16) + ((srcRgb & 0xFF00) >> 8) + (srcRgb & 0xFF)) / 3 * srcAlpha / 255 << 24;
                    dstOut.setDataElements(x, y, this.dstModel.getDataElements(white, dstPixel));
                }
            }
        }
    }
}
